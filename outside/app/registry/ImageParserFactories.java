/*
 * Holds one shared p_2 instance, created once when this class first initializes.
 */
package app.registry;

import Ca.p_2;

public abstract class ImageParserFactories {
    public static final p_2 factory;

    static {
        factory = new p_2();
    }
}
