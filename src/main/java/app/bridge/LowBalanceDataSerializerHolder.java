/*
 * Returns the LowBalanceDataSerializer singleton, typed as KSerializer<LowBalanceData>, to callers
 * that reach it through LowBalanceData.Companion.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class LowBalanceDataSerializerHolder {
   @NotNull
   public final kotlinx.serialization.KSerializer<LowBalanceData> serializer() {
      return LowBalanceDataSerializer.INSTANCE;
   }
}
