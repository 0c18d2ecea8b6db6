/*
 * Converts InitPayload as a structure of a type string at index 0 and a nested InitPayloadData at
 * index 1, passing the nested part to InitPayloadDataSerializer. On decode, payload must appear,
 * while a missing type leaves the data class default "onInit" in place. On encode, type is skipped
 * when it equals "onInit", unless the format is told to write default values. In deserialize, the
 * seen mask records which of the two was read: bit 1 for type and bit 2 for payload.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object InitPayloadSerializer : GeneratedSerializer<InitPayload> {
    /**
     * The true flag makes type optional, which is what allows input without a type key to decode;
     * payload stays required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.game.InitPayload", this, 2).apply {
        addElement("type", true)
        addElement("payload", false)
    }
    override fun deserialize(decoder: Decoder): InitPayload {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var type: String? = null
        var payload: InitPayloadData? = null
        // seen stays 0 until an element is read; only bits 1 and 2 are ever set.
        var seen = 0
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    reading = false
                }
                0 -> {
                    type = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The payload read so far is passed as the previous value, which
                    // InitPayloadDataSerializer ignores, since it always constructs a new object.
                    payload = composite.decodeSerializableElement(descriptor, 1, InitPayloadDataSerializer, payload)
                    seen = seen or 2
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // "payload" is required; a missing "type" falls back to its default
        if ((seen and 2) != 2) {
            throwMissingFieldException(seen, 2, descriptor)
        }
        // With bit 1 unset, the constructor default supplies the type. For example,
        // {"payload":{"locale":"en","gameName":"g","version":"1"}} decodes with type "onInit".
        return if ((seen and 1) == 0) {
            InitPayload(payload = payload as InitPayloadData)
        } else {
            InitPayload(type as String, payload as InitPayloadData)
        }
    }
    /**
     * Order follows the descriptor: the type string, then the nested data serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), InitPayloadDataSerializer)
    }
    override fun serialize(encoder: Encoder, value: InitPayload) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault reports whether the format writes defaults. If it does not, a
        // value whose type is "onInit" is encoded without the type key.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.type != "onInit") {
            composite.encodeStringElement(descriptor, 0, value.type)
        }
        composite.encodeSerializableElement(descriptor, 1, InitPayloadDataSerializer, value.payload)
        composite.endStructure(descriptor)
    }
}
