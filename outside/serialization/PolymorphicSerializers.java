/*
 * Returns the shared PolymorphicValueSerializer instance, and SerialValue exposes this holder as
 * its Companion.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

import rb.Serializer;

public final class PolymorphicSerializers {
    @NotNull
    public final Serializer serializer() {
        return PolymorphicValueSerializer.INSTANCE;
    }
}
