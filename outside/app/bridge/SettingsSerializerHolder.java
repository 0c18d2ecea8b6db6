/*
 * Returns the shared PurchaseFailedPayloadSerializer.INSTANCE from serializer(), so every call
 * yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class SettingsSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return PurchaseFailedPayloadSerializer.INSTANCE;
   }
}
