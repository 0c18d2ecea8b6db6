/*
 * Holds one int balance, checked on construction against LowBalanceDataSerializer's descriptor.
 * equals, hashCode and toString all depend only on balance: two objects with balance 5 are equal,
 * both hash to 5 and print LowBalanceData(balance=5).
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class LowBalanceData {
   @NotNull
   public static final LowBalanceDataSerializerHolder Companion = new LowBalanceDataSerializerHolder();
   public final int balance;

   @Override
   public final boolean equals(Object obj) {
      if (this != obj) {
         return obj instanceof LowBalanceData && this.balance == ((LowBalanceData)obj).balance;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.balance;
   }

   @Override
   public final String toString() {
      return new StringBuilder("LowBalanceData(balance=").append(this.balance).append(")").toString();
   }

   /**
    * seen0 is a presence bitmask in which bit 0 stands for balance: seen0 = 1 stores the value,
    * while seen0 = 0 or 2 throws a missing-field exception.
    */
   public LowBalanceData(int seen0, int balance) {
      // the balance field is required
      if ((seen0 & 1) == 0) {
         kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen0, 1, LowBalanceDataSerializer.INSTANCE.getDescriptor());
         throw null;
      }

      this.balance = balance;
   }
}
