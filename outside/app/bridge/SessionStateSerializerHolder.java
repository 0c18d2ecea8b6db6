/*
 * Returns the shared LoadedPayloadSerializer.INSTANCE from serializer(), so every call yields one
 * object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class SessionStateSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return LoadedPayloadSerializer.INSTANCE;
   }
}
