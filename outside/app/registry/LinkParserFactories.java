/*
 * Holds one shared i_2 instance, created once when this class first initializes.
 */
package app.registry;

import Ca.i_2;

public abstract class LinkParserFactories {
    public static final i_2 factory;

    static {
        factory = new i_2();
    }
}
