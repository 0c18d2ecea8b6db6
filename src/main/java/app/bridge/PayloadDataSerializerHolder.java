/*
 * Returns the value of PayloadData's lazy serializer delegate, whose initializer runs on first
 * access; the value is cast to KSerializer<PayloadData> for callers that use
 * PayloadData.Companion.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class PayloadDataSerializerHolder {
   @NotNull
   public final kotlinx.serialization.KSerializer<PayloadData> serializer() {
      return (kotlinx.serialization.KSerializer<PayloadData>) PayloadData.serializerLazy$delegate.getValue();
   }
}
