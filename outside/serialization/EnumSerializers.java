/*
 * Hands out the single shared EnumSerializer instance through serializer().
 */
package serialization;

import org.jetbrains.annotations.NotNull;

import rb.Serializer;

public final class EnumSerializers {

    @NotNull
    public final Serializer serializer() {
        return EnumSerializer.INSTANCE;
    }
}
