/*
 * Holds one shared Ta.b_2, built once at class load from the argument 0.
 */
package app.config3;

public abstract class ConfigDefaults {
    public static final Ta.b_2 zero;

    static {
        Ta.b_2 layout = new Ta.b_2(0);
        zero = layout;
    }
}
