/*
 * Prints each message as one line to a target, which is a PrintStream when kind is 0 and a
 * PrintWriter otherwise. The cast runs on each write, so a target that does not match kind fails
 * only then.
 */
package text;

import java.io.PrintStream;
import java.io.PrintWriter;

import view.LineWriter;

public final class TextPrinter extends LineWriter {

    public final int kind;
    public final Object target;

    public TextPrinter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void writeLine(String message) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0 :
                ((PrintStream) target).println(message);
                break;
            default :
                ((PrintWriter) target).println(message);
                break;
        }
    }
}
