package app.bridge;

import app.actions.StartupTask;
import org.jetbrains.annotations.NotNull;

public final class IdVerificationPayloadData extends PayloadData {
   @NotNull
   public static final IdVerificationPayloadData INSTANCE = new IdVerificationPayloadData();
   /**
    * The serializer comes from this delegate, built with StartupTask(13) in PUBLICATION mode.
    */
   public static final Ja.i_2 serializerLazy$delegate = Ja.j_2.a(Ja.k_2.PUBLICATION, new StartupTask(13));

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
   public final rb.b_2 serializer() {
      return (rb.b_2) serializerLazy$delegate.getValue();
   }

   @Override
   public final String toString() {
      return "IdVerificationPayloadData";
   }
}
