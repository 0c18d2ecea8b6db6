/*
 * Returns the TimeKeeperDataSerializer singleton, typed as KSerializer<TimeKeeperData>, to callers
 * that go through TimeKeeperData.Companion.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class TimeKeeperDataSerializerHolder {
   @NotNull
   public final kotlinx.serialization.KSerializer<TimeKeeperData> serializer() {
      return TimeKeeperDataSerializer.INSTANCE;
   }
}
