/*
 * A serializer for LowBalancePayloadData under the serial name "low-balance". It wraps one
 * required element, data, and hands encoding and decoding of that element to
 * LowBalanceDataSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

object LowBalanceEventSerializer : KSerializer<LowBalancePayloadData> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("low-balance") {
        // Reusing the inner descriptor makes the schema nest the balance object under data.
        element("data", LowBalanceDataSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: LowBalancePayloadData) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, LowBalanceDataSerializer, value.data)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LowBalancePayloadData {
        var data: LowBalanceData? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // When the data key repeats, the previously decoded value is passed in as the
                    // old value.
                    0 -> data = decodeSerializableElement(descriptor, 0, LowBalanceDataSerializer, data)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // {"data":{"balance":20}} gives data with balance 20. Input without data throws
        // MissingFieldException here, and a data object without balance throws from the inner
        // serializer.
        return LowBalancePayloadData(data = data ?: throw MissingFieldException("data", descriptor.serialName))
    }
}
