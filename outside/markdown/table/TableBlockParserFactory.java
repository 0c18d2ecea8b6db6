/*
 * Recognises the start of a pipe table. The pending paragraph from matched.l() must be a single
 * line containing a pipe, and the current line from state.b onward must parse as a delimiter row
 * giving one alignment per column. If that row is valid and has at least as many columns as the
 * paragraph splits into, a c_2 wrapping a new TableBlock is returned, with b set to state.b and d
 * set to true. Otherwise the result is null.
 */
package markdown.table;

import Hb.c_2;
import Hb.f_2;

import X5.d_2;

import java.util.ArrayList;

public final class TableBlockParserFactory extends Mb.b_2 {
    @Override // Mb.b_2
    public final c_2 a(Mb.c_2 parserState, d_2 matched) {
        f_2 state = (f_2) parserState;
        CharSequence line = state.a;
        StringBuilder paragraph = matched.l();
        // A paragraph that has a line break, or that has no pipe, is never taken as a header, so
        // null is returned.
        if (paragraph != null && paragraph.toString().contains("|") && !paragraph.toString().contains("\n")) {
            CharSequence separatorLine = line.subSequence(state.b, line.length());
            ArrayList alignments = new ArrayList();
            int pos = 0;
            boolean pipeSeen = false;
            int pipeCount = 0;
            // Reads the delimiter row; any unexpected character means this line is no table separator.
            while (true) {
                if (pos < separatorLine.length()) {
                    char charAt = separatorLine.charAt(pos);
                    if (charAt == '\t' || charAt == ' ') {
                        pos++;
                        continue;
                    }
                    // Each pipe raises pipeCount, and each finished column resets it. A second
                    // pipe with no column in between, as in "||", ends parsing with null.
                    if (charAt != '-' && charAt != ':') {
                        if (charAt == '|') {
                            pos++;
                            if (++pipeCount <= 1) {
                                pipeSeen = true;
                                continue;
                            }
                        }
                    } else if (pipeCount != 0 || alignments.isEmpty()) {
                        // A column needs a pipe before it unless it is the first. It may open with
                        // ':' and must contain at least one dash, optionally closed by ':'. So :--
                        // gives LEFT, --: gives RIGHT, :-: gives CENTER, and plain dashes give
                        // null.
                        boolean alignLeft = charAt == ':';
                        if (alignLeft) {
                            pos++;
                        }
                        boolean hasDash = false;
                        while (pos < separatorLine.length() && separatorLine.charAt(pos) == '-') {
                            pos++;
                            hasDash = true;
                        }
                        if (hasDash) {
                            boolean alignRight = pos < separatorLine.length() && separatorLine.charAt(pos) == ':';
                            if (alignRight) {
                                pos++;
                            }
                            alignments.add(alignLeft && alignRight ? Fb.c_2.CENTER
                                    : alignLeft ? Fb.c_2.LEFT : alignRight ? Fb.c_2.RIGHT : null);
                            pipeCount = 0;
                            continue;
                        }
                    }
                } else if (pipeSeen) {
                    // Reaching the end is accepted only if some pipe appeared, so a bare --- row
                    // is rejected. For example, |:--|--:| yields LEFT, RIGHT.
                    break;
                }
                alignments = null;
                break;
            }
            if (alignments != null && !alignments.isEmpty()) {
                ArrayList headerLabels = TableBlock.splitRow(paragraph);
                // A header such as a|b|c splits into three labels, so a two-column delimiter row
                // is rejected here.
                if (alignments.size() >= headerLabels.size()) {
                    Mb.a_2[] parsers = {new TableBlock(alignments, headerLabels)};
                    c_2 blockStart = new c_2(parsers);
                    blockStart.b = state.b;
                    blockStart.d = true;
                    return blockStart;
                }
            }
            return null;
        }
        return null;
    }
}
