/*
 * Returns the shared AuthenticatedPayloadSerializer.INSTANCE from serializer(), so every call
 * yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class ConfigSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return AuthenticatedPayloadSerializer.INSTANCE;
   }
}
