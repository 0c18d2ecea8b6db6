/*
 * Returns the single shared SealedSerializer instance each time serializer() is called.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

import rb.Serializer;

public final class SealedSerializers {
    @NotNull
    public final Serializer serializer() {
        return SealedSerializer.INSTANCE;
    }
}
