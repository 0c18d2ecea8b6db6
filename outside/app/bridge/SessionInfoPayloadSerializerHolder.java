/*
 * Returns the shared SessionInfoPayloadSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class SessionInfoPayloadSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return SessionInfoPayloadSerializer.INSTANCE;
   }
}
