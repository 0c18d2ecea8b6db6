/*
 * Converts SessionTimeoutPayload to and from a structure with one optional type element that
 * defaults to onSessionTimeout. Because nothing is required, an empty structure decodes to a
 * default instance and no missing-field error can arise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SessionTimeoutPayloadSerializer : GeneratedSerializer<SessionTimeoutPayload> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.syvanex.game.SessionTimeoutPayload") {
        element("type", String.serializer().descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: SessionTimeoutPayload) {
        encoder.beginStructure(descriptor).apply {
            // With default Json settings a default instance encodes as an empty object. The key
            // appears only for a different type or when encodeDefaults is set.
            if (shouldEncodeElementDefault(descriptor, 0) || value.type != SessionTimeoutPayload.DEFAULT_TYPE) {
                encodeStringElement(descriptor, 0, value.type)
            }
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SessionTimeoutPayload {
        // Bit value 1 records that type was read.
        var fields = 0
        var type: String = SessionTimeoutPayload.DEFAULT_TYPE

        decoder.beginStructure(descriptor).apply {
            var shouldDecode = true
            while (shouldDecode) {
                // The descriptor has one element, so -1 ends the loop and any index other than 0
                // throws.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        type = decodeStringElement(descriptor, 0)
                        fields = fields or (1 shl index)
                    }
                    -1 -> shouldDecode = false
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }.endStructure(descriptor)

        // Example: an empty object leaves fields at 0, so type becomes onSessionTimeout, while an
        // input with type x keeps x.
        if (fields and 1 == 0) type = SessionTimeoutPayload.DEFAULT_TYPE

        return SessionTimeoutPayload(type)
    }

    /**
     * A single String serializer, matching the descriptor's one element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
}
