/*
 * Returns the shared ErrorPayloadSerializer.INSTANCE from serializer(), so every call yields one
 * object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class ProgressSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return ErrorPayloadSerializer.INSTANCE;
   }
}
