/*
 * Abstract root whose static Companion returns the contextual serializer.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

public abstract class SerialBase {

    @NotNull
    public static final ContextualSerializers Companion = new ContextualSerializers();
}
