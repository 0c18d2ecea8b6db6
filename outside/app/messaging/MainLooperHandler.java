/*
 * Exposes a single shared instance of this D4.h_2 subclass, created eagerly.
 */
package app.messaging;

public final class MainLooperHandler extends D4.h_2 {
    public static final MainLooperHandler instance = new MainLooperHandler();
}
