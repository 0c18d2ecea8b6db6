/*
 * Abstract value whose text comes from getContent, which toString returns. Its Companion hides
 * SerialBase's and gives the polymorphic serializer instead.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

public abstract class SerialValue extends SerialBase {
    @NotNull
    public static final PolymorphicSerializers Companion = new PolymorphicSerializers();

    @Override
    public String toString() {
        return getContent();
    }

    public abstract String getContent();
}
