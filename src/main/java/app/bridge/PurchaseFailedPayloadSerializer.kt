/*
 * Reads and writes PurchaseFailedPayloadData as a structure with one required "data" element,
 * delegating its contents to PurchaseFailedData's serializer. The descriptor fixes that element at
 * index 0, and deserialize, serialize and childSerializers all rely on that index. The file-level
 * suppressions and opt-in give access to the internal GeneratedSerializer interface, the
 * descriptor class and the missing-field helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object PurchaseFailedPayloadSerializer : GeneratedSerializer<PurchaseFailedPayloadData> {
    /**
     * When PayloadData is decoded polymorphically, "purchase-failed" is the discriminator value
     * for this class, and the count 1 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "purchase-failed",
            this,
            1
        ).apply {
            // false marks data as required, so it has no default.
            addElement("data", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The descriptor reads these serializers to describe its elements, so their order must
        // follow the element indices.
        return arrayOf(PurchaseFailedData.serializer())
    }

    override fun deserialize(decoder: Decoder): PurchaseFailedPayloadData {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var dataValue: PurchaseFailedData? = null
        // Bit mask of the elements that were read
        var seenMask = 0
        var isDecodingDone = true
        while (isDecodingDone) {
            // The loop keeps running while isDecodingDone is true and ends when the decoder
            // reports DECODE_DONE after the last element.
            val element = compositeDecoder.decodeElementIndex(descriptor)
            when (element) {
                CompositeDecoder.DECODE_DONE -> isDecodingDone = false
                0 -> {
                    dataValue = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        PurchaseFailedData.serializer(),
                        dataValue
                    )
                    // Bit 0 records that data was read.
                    seenMask = 1
                }

                else -> throw UnknownFieldException(element)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Without a "data" element the mask stays 0 and a MissingFieldException is thrown, which
        // is a SerializationException that AppConnection's handlers log as a parse failure.
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        // The mask check above guarantees dataValue was assigned.
        return PurchaseFailedPayloadData(requireNotNull(dataValue))
    }

    override fun serialize(encoder: Encoder, value: PurchaseFailedPayloadData) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The single element is written every time, so output always contains data.
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            PurchaseFailedData.serializer(),
            value.data
        )
        compositeEncoder.endStructure(descriptor)
    }
}
