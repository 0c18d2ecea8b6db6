/*
 * Returns the shared ContextualSerializer instance, and SerialBase exposes this holder as its
 * Companion.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

import rb.Serializer;

public final class ContextualSerializers {

    @NotNull
    public final Serializer serializer() {
        return ContextualSerializer.INSTANCE;
    }
}
