/*
 * Returns the shared LowBalanceEventSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class RewardSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return LowBalanceEventSerializer.INSTANCE;
   }
}
