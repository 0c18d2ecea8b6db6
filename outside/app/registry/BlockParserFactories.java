/*
 * Holds one shared Ca.d_2 instance, created once when this class first initializes.
 */
package app.registry;

public abstract class BlockParserFactories {
    public static final Ca.d_2 factory;

    static {
        factory = new Ca.d_2();
    }
}
