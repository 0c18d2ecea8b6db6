/*
 * Returns the shared ErrorPayloadDataSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class AddressSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return ErrorPayloadDataSerializer.INSTANCE;
   }
}
