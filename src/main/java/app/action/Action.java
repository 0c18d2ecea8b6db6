/*
 * Declares an executable operation with a label and an availability check.
 */
package app.action;

public interface Action {
    void execute();

    String getLabel();

    boolean isAvailable();
}
