/*
 * Returns the shared UserActionPayloadSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class UserActionPayloadSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return UserActionPayloadSerializer.INSTANCE;
   }
}
