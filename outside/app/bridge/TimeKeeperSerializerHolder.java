/*
 * Returns the shared TimeKeeperSerializer.INSTANCE from serializer(), so every call yields one
 * object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class TimeKeeperSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return TimeKeeperSerializer.INSTANCE;
   }
}
