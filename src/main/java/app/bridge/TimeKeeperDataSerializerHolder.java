package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class TimeKeeperDataSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return TimeKeeperDataSerializer.INSTANCE;
   }
}
