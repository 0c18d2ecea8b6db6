/*
 * Returns the shared PurchaseFailedDataSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class BonusSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return PurchaseFailedDataSerializer.INSTANCE;
   }
}
