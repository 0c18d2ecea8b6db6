/*
 * Converts EngineJackpotResponse to and from any kotlinx.serialization format as a structure with
 * one optional element: the nested JackpotResponse, stored under the key JackpotResponse and
 * handled by JackpotResponseSerializer. When reading, a bit mask records whether the key appeared,
 * and the bit-mask constructor substitutes an empty JackpotResponse when it did not. When writing,
 * the element is left out if it equals that empty default, unless the format asks for defaults. An
 * omitted element therefore reads back as the same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package app.talvebex.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [EngineJackpotResponse]; same role as [JackpotResponseSerializer], one level up. */
object EngineJackpotResponseSerializer : GeneratedSerializer<EngineJackpotResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.home.talvebex.response.EngineJackpotResponse", this, 1).apply {
            addElement("JackpotResponse", true)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): EngineJackpotResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var bitMask = 0
        var jackpotResponse: JackpotResponse? = null
        var reading = 1
        while (reading != 0) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = 0
                0  -> {
                    // If the key appears more than once, the earlier result is passed as the
                    // previous value, which the decoder may merge or replace; bit 1 stays set
                    // either way.
                    jackpotResponse = input.decodeSerializableElement(
                        descriptor, 0, JackpotResponseSerializer,
                        jackpotResponse,
                    )
                    bitMask = bitMask or 1
                }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        input.endStructure(descriptor)
        return EngineJackpotResponse(bitMask, jackpotResponse)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(JackpotResponseSerializer)

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: EngineJackpotResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // For example, when defaults are not forced, a value holding JackpotResponse() with an
        // empty list writes nothing inside the structure, and decoding that empty structure
        // rebuilds an equal object.
        if (output.shouldEncodeElementDefault(descriptor, 0) ||
            value.jackpotResponse != JackpotResponse()) {
            output.encodeSerializableElement(descriptor, 0, JackpotResponseSerializer,
                value.jackpotResponse)
        }
        output.endStructure(descriptor)
    }
}
