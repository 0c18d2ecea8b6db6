/*
 * Encoder and decoder that also reports its type descriptor and its sealed parent.
 */
package serialization;

import ub.Decoder;
import ub.Encoder;

public interface TypedSerializable extends Encoder, Decoder {
    ObjectDescriptorBase typeDescriptor();

    SerialBase sealedParent();
}
