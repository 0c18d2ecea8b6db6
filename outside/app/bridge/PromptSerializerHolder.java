/*
 * Returns the shared NavigationPayloadSerializer.INSTANCE from serializer(), so every call yields
 * one object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class PromptSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return NavigationPayloadSerializer.INSTANCE;
   }
}
