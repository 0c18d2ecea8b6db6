/*
 * Zero-argument function that picks one serializer descriptor by its stored index, with five
 * shared instances for indexes 0 to 4. createSerializer and invoke apply the same mapping, and
 * invoke returns the result as a plain Object for callers that treat this as a Function0.
 */
package serialization;

import kotlin.jvm.functions.Function0;

import serial.SerialDescriptor;

import Xa.LambdaBase;

public final class SerializerProvider extends LambdaBase implements Function0 {
    public static final SerializerProvider ZERO = new SerializerProvider(0);
    public static final SerializerProvider ONE = new SerializerProvider(1);
    public static final SerializerProvider TWO = new SerializerProvider(2);
    public static final SerializerProvider three = new SerializerProvider(3);
    public static final SerializerProvider FOUR = new SerializerProvider(4);
    public final int index;

/**
 * The base always receives arity 0, and the argument is kept only as the selector.
 */
public SerializerProvider(int i) {
    super(0);
    this.index = i;
}

public final SerialDescriptor createSerializer() {
        SerialDescriptor descriptor;
        // 0 maps to polymorphic, 1 to object, 2 to array and 3 to enum; any other value, such as
        // 4, maps to sealed.
        int index = this.index;
        if (index == 0) {
            descriptor = PolymorphicValueSerializer.descriptor;
        } else if (index == 1) {
            descriptor = ObjectSerializers.descriptor;
        } else if (index == 2) {
            descriptor = ArraySerializers.descriptor;
        } else {
            descriptor = index != 3 ? SealedSerializer.descriptor : EnumSerializer.descriptor;
        }
        return descriptor;
    }

    @Override
    public final Object invoke() {
        SerialDescriptor descriptor;
        int i = this.index;
        if (i == 0) {
            descriptor = PolymorphicValueSerializer.descriptor;
        } else if (i == 1) {
            descriptor = ObjectSerializers.descriptor;
        } else if (i == 2) {
            descriptor = ArraySerializers.descriptor;
        } else {
            descriptor = i != 3 ? SealedSerializer.descriptor : EnumSerializer.descriptor;
        }
        return descriptor;
    }
}
