/*
 * Holds one shared h_2 instance, created once when this class first initializes.
 */
package app.registry;

import Ca.h_2;

public abstract class InlineParserFactories {
    public static final h_2 factory;

    static {
        factory = new h_2();
    }
}
