/*
 * A hand-written kotlinx.serialization serializer for LoadedPayload with one optional string
 * element, type. On output, type is left out when it holds its default and the format does not ask
 * for defaults. On input, type is filled with "onLoaded" when absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

object LoadedPayloadSerializer : KSerializer<LoadedPayload> {
    private val delegateSerializer = buildClassSerialDescriptor("com.syvanex.game.LoadedPayload") {
        element<String>("type", isOptional = true)
    }

    override val descriptor: SerialDescriptor get() = delegateSerializer

    override fun serialize(encoder: Encoder, value: LoadedPayload) {
        val output = encoder.beginStructure(descriptor)
        // With Json's default settings, LoadedPayload() encodes as {} and LoadedPayload("x")
        // encodes as {"type":"x"}.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.type != "onLoaded")
            output.encodeStringElement(descriptor, 0, value.type)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LoadedPayload {
        var type: String? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                // Any element index other than 0 throws UnknownFieldException. A repeated type key
                // keeps the last value.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> type = decodeStringElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        return LoadedPayload(type = type ?: "onLoaded")
    }
}
