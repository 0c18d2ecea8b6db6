/*
 * Another field-free payload case: any two RealityCheckPayloadData objects are equal, share one
 * fixed hash and print the class name, so code may compare by equals and need not rely on INSTANCE
 * identity. Its serializer is the value of a lazy with StartupTask(14) as initializer, computed on
 * the first serializer() call.
 */
package app.bridge;

import app.actions.StartupTask;
import org.jetbrains.annotations.NotNull;

public final class RealityCheckPayloadData extends PayloadData {
   @NotNull
   public static final RealityCheckPayloadData INSTANCE = new RealityCheckPayloadData();
   /**
    * Under PUBLICATION mode, racing threads may each run StartupTask(14), but every caller then
    * sees the first stored result.
    */
   public static final kotlin.Lazy serializerLazy$delegate = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, new StartupTask(14));

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof RealityCheckPayloadData)) {
         return false;
      } else {
         RealityCheckPayloadData other = (RealityCheckPayloadData) obj;
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return 1076610475;
   }

   @NotNull
   public static kotlinx.serialization.KSerializer<RealityCheckPayloadData> serializer() {
      return (kotlinx.serialization.KSerializer<RealityCheckPayloadData>) serializerLazy$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "RealityCheckPayloadData";
   }
}
