package app.bridge;

import com.google.android.gms.internal.measurement.D1_2;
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
      // The limit itself is the hash, so equal limits hash equally.
      return this.limit;
   }

   @Override
   public final String toString() {
      return D1_2.k(new StringBuilder("TimeKeeperData(limit="), this.limit, ")");
   }

   /**
    * seen0 is a presence bitmask in which bit 0 stands for limit. seen0 = 1 succeeds; seen0 = 0 or
    * 2 fails.
    */
   public TimeKeeperData(int seen0, int limit) {
      // the limit field is required
      if ((seen0 & 1) == 0) {
         g9.f_2.I(seen0, 1, TimeKeeperDataSerializer.descriptor);
         throw null;
      }

      this.limit = limit;
   }
}
