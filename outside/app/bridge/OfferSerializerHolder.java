/*
 * Returns the shared GameThemeUpdatePayloadDataSerializer.INSTANCE from serializer(), so every
 * call yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class OfferSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return GameThemeUpdatePayloadDataSerializer.INSTANCE;
   }
}
