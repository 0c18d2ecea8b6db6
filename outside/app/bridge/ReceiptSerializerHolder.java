/*
 * Returns the shared InitPayloadSerializer.INSTANCE from serializer(), so every call yields one
 * object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class ReceiptSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return InitPayloadSerializer.INSTANCE;
   }
}
