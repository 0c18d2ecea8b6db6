/*
 * Returns the shared GameThemeUpdatePayloadSerializer.INSTANCE from serializer(), so every call
 * yields one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class BalanceSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return GameThemeUpdatePayloadSerializer.INSTANCE;
   }
}
