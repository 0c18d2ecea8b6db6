/*
 * Returns the shared SessionTimeoutPayloadSerializer.INSTANCE from serializer(), so every call
 * yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class PurchaseSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return SessionTimeoutPayloadSerializer.INSTANCE;
   }
}
