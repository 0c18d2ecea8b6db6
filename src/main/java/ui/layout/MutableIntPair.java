/*
 * Mutable pair of two public int fields, which can be written directly or by index through
 * setValue.
 */
package ui.layout;

public final class MutableIntPair {
    public int first;
    public int second;

    public MutableIntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    // Index 1 selects the second value; any other index the first.
    public void setValue(int value, int index) {
        if (index == 1) {
            this.second = value;
        } else {
            this.first = value;
        }
    }

    /**
     * Only first is set, and second keeps Java's default of 0, so new MutableIntPair(5) holds (5,
     * 0).
     */
    public MutableIntPair(int first) {
        this.first = first;
    }

    /**
     * Both values start at 0.
     */
    public MutableIntPair() {}
}
