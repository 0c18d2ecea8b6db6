/*
 * Returns the shared AuthenticatedPayloadDataSerializer.INSTANCE from serializer(), so every call
 * yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class SessionSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return AuthenticatedPayloadDataSerializer.INSTANCE;
   }
}
