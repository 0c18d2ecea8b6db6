package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class LowBalanceDataSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return LowBalanceDataSerializer.INSTANCE;
   }
}
