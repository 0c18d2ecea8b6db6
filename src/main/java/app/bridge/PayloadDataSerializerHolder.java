package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class PayloadDataSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return (rb.b_2) PayloadData.serializerLazy$delegate.getValue();
   }
}
