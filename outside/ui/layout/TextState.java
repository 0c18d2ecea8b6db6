/*
 * Mutable holder grouping one value, a list of items and a State. It has no logic, and its fields
 * start null.
 */
package ui.layout;

import java.util.ArrayList;
import runtime.State;

public final class TextState {
    public Object value;
    public ArrayList items;
    public State state;
}
