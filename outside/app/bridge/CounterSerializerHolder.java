/*
 * Returns the shared NavigationDataSerializer.INSTANCE from serializer(), so every call yields one
 * object.
 */
package app.bridge;

import org.jetbrains.annotations.NotNull;

public final class CounterSerializerHolder {
   @NotNull
   public final rb.b_2 serializer() {
      return NavigationDataSerializer.INSTANCE;
   }
}
