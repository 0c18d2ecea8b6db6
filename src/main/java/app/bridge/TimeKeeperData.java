/*
 * Holds one int limit, checked on construction against TimeKeeperDataSerializer's descriptor.
 * equals, hashCode and toString use only limit: objects with limit 30 are equal, both hash to 30
 * and print TimeKeeperData(limit=30).
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class TimeKeeperData {
   @NotNull
   public static final TimeKeeperDataSerializerHolder Companion = new TimeKeeperDataSerializerHolder();
   public final int limit;

   @Override
   public final boolean equals(Object obj) {
      if (this != obj) {
         return obj instanceof TimeKeeperData && this.limit == ((TimeKeeperData)obj).limit;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.limit;
   }

   @Override
   public final String toString() {
      return new StringBuilder("TimeKeeperData(limit=").append(this.limit).append(")").toString();
   }

   /**
    * Bit 0 of seen0 marks limit as present: seen0 = 1 keeps the value, while seen0 = 0 throws a
    * missing-field exception.
    */
   public TimeKeeperData(int seen0, int limit) {
      // the limit field is required
      if ((seen0 & 1) == 0) {
         kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen0, 1, TimeKeeperDataSerializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.limit = limit;
   }
}
