/*
 * Zero-argument function that serves as NullValue's lazy serializer initializer. Each call returns
 * the shared ObjectSerializers instance rather than a new serializer.
 */
package serialization;

import kotlin.jvm.functions.Function0;

import Xa.LambdaBase;

public final class NullSerializerProvider extends LambdaBase implements Function0 {
    public static final NullSerializerProvider INSTANCE = new NullSerializerProvider(0);

    public NullSerializerProvider(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return ObjectSerializers.INSTANCE;
    }
}
