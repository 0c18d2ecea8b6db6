/*
 * Returns the shared SessionInfoPayloadDataSerializer.INSTANCE from serializer(), so every call
 * yields the same object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class SessionInfoPayloadDataSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return SessionInfoPayloadDataSerializer.INSTANCE;
   }
}
