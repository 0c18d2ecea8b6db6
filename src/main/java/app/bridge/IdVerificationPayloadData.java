/*
 * A payload case with no fields: every instance compares equal to every other, hashes to one fixed
 * constant and prints its class name. Equality therefore holds even if instances other than
 * INSTANCE are created. serializer() returns the value of a lazy whose initializer is
 * StartupTask(13).
 */
package app.bridge;

import app.actions.StartupTask;
import org.jetbrains.annotations.NotNull;

public final class IdVerificationPayloadData extends PayloadData {
   @NotNull
   public static final IdVerificationPayloadData INSTANCE = new IdVerificationPayloadData();
   /**
    * PUBLICATION mode lets several threads run the initializer at the same time, but only the
    * first value to finish is kept and returned to all of them.
    */
   public static final kotlin.Lazy serializerLazy$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new StartupTask(13));

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof IdVerificationPayloadData)) {
         return false;
      } else {
         IdVerificationPayloadData other = (IdVerificationPayloadData) obj;
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return -1922496019;
   }

   @NotNull
   public static kotlinx.serialization.KSerializer<IdVerificationPayloadData> serializer() {
      return (kotlinx.serialization.KSerializer<IdVerificationPayloadData>) serializerLazy$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "IdVerificationPayloadData";
   }
}
