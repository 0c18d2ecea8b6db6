/*
 * Singleton serial value whose content, and so its toString, is "null". serializer() reads a
 * lazily built serializer.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

import Ja.Lazy;
import Ja.LazyKt;
import Ja.LazyThreadSafetyMode;

import rb.Serializer;

public final class NullValue extends SerialValue {
    @NotNull
    public static final NullValue INSTANCE;
    public static final Lazy lazySerializer;

    static {
        NullValue nullValue = new NullValue();
        INSTANCE = nullValue;
        // In PUBLICATION mode, concurrent first reads may each run the provider, but only one
        // result is kept.
        lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NullSerializerProvider.INSTANCE);
    }

    @Override
    public final String getContent() {
        return "null";
    }

    @NotNull
    public final Serializer serializer() {
        return (Serializer) lazySerializer.getValue();
    }
}
