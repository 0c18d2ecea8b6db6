/*
 * Holds defaultRadius, a float constant of 8 assigned once in the static initializer when the
 * class loads.
 */
package ui.layout;

public abstract class Dimens {
    public static final float defaultRadius;

    static {
        defaultRadius = 8;
    }
}
