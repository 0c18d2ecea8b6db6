/*
 * Maps JackpotResponse to a structure with one optional element, CurrentPotValues, whose content
 * is a list of PotValue items encoded through the list serializer kept in the JackpotResponse
 * companion. Decoding fetches that shared serializer array once, collects the list if the key
 * appears, and passes a presence mask to the bit-mask constructor. That constructor falls back to
 * a new empty ArrayList when the key is missing. Encoding writes the list only when it is
 * non-empty or when the format asks for default values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package app.talvebex.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [JackpotResponse]. */
object JackpotResponseSerializer : GeneratedSerializer<JackpotResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.home.talvebex.response.JackpotResponse", this, 1).apply {
            addElement("CurrentPotValues", true)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): JackpotResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers: Array<KSerializer<Any?>> = JackpotResponse.childSerializers
        var bitMask = 0
        var currentPotValues: ArrayList<PotValue>? = null
        var reading = 1
        while (reading != 0) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = 0
                0  -> {
                    // The companion array holds serializers typed as KSerializer<Any?>, so the
                    // decoded value is cast back to the list type. An earlier occurrence of the
                    // same key is passed in as the previous value.
                    currentPotValues = input.decodeSerializableElement(descriptor, 0, serializers[0], currentPotValues) as ArrayList<PotValue>?
                    bitMask = bitMask or 1
                }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        input.endStructure(descriptor)
        return JackpotResponse(bitMask, currentPotValues)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JackpotResponse.childSerializers[0])

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: JackpotResponse) {
        val descriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        val companion = JackpotResponse.Companion
        if (output.shouldEncodeElementDefault(descriptor, 0) ||
            value.currentPotValues != ArrayList<PotValue>()) {
            output.encodeSerializableElement(descriptor, 0, JackpotResponse.childSerializers[0], value.currentPotValues)
        }
        output.endStructure(descriptor)
    }
}
