/*
 * Returns the shared InitPayloadDataSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class NotificationSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return InitPayloadDataSerializer.INSTANCE;
   }
}
