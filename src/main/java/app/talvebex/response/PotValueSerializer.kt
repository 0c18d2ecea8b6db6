/*
 * Converts PotValue to and from a two-element structure keyed Tier and PrizeValue, both declared
 * required. Decoding records each key it meets in a bit mask, and after the structure closes it
 * rejects the input if either bit is missing. Encoding always writes both fields in index order,
 * with no default-skipping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package app.talvebex.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** Serializer for [PotValue]; both fields are required. */
object PotValueSerializer : GeneratedSerializer<PotValue> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.home.talvebex.response.PotValue", this, 2).apply {
            // Passing false marks both elements as required in the descriptor; deserialize
            // enforces this with the mask test after the loop.
            addElement("Tier", false)
            addElement("PrizeValue", false)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PotValue {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var bitMask = 0
        var tier: String? = null
        var prizeValue = 0
        var reading = 1
        while (reading != 0) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = 0
                0  -> {
                    tier = input.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or 1
                }
                1  -> {
                    prizeValue = input.decodeIntElement(descriptor, 1)
                    bitMask = bitMask or 2
                }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        input.endStructure(descriptor)
        // Mask 3 means both bits are set. For example, input with only Tier yields mask 1, and 1
        // and 3 is 1, so the missing-field exception is thrown and reports the element whose bit
        // is clear.
        if (3 != (bitMask and 3)) throwMissingFieldException(bitMask, 3, descriptor)
        // The check above guarantees tier was assigned a non-null string, so the assertion holds
        // here; prizeValue needs no guard because bit 2 proves it was read.
        return PotValue(tier!!, prizeValue)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer())

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: PotValue) {
        val descriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.tier)
        output.encodeIntElement(descriptor, 1, value.prizeValue)
        output.endStructure(descriptor)
    }
}
