/*
 * Reads and writes SessionInfoPayload as an optional "type" string and a required "payload"
 * object, handing the payload to SessionInfoPayloadDataSerializer. Because type is optional, only
 * the payload bit is checked after decoding, and a missing type is filled with "onSessionInfo". On
 * output the type is left out when it equals that default, unless the encoder asks for defaults to
 * be written.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.bridge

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

object SessionInfoPayloadSerializer : GeneratedSerializer<SessionInfoPayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.syvanex.game.SessionInfoPayload",
            this,
            2
        ).apply {
            // true marks type as optional, which lets deserialize fall back to the default and
            // serialize skip it.
            addElement("type", true)
            addElement("payload", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            SessionInfoPayloadDataSerializer
        )
    }

    override fun deserialize(decoder: Decoder): SessionInfoPayload {
        var typeValue: String? = null
        var payloadValue: SessionInfoPayloadData? = null
        // Bit mask of the elements that were read
        var seenMask = 0

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isDecodingDone = true
        while (isDecodingDone) {
            val element = compositeDecoder.decodeElementIndex(descriptor)
            when (element) {
                CompositeDecoder.DECODE_DONE -> isDecodingDone = false
                0 -> {
                    typeValue = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    // If the payload key repeats, the value from its earlier occurrence is passed
                    // as the previous value.
                    payloadValue = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        1,
                        SessionInfoPayloadDataSerializer,
                        payloadValue
                    )
                    seenMask = seenMask or 2
                }

                else -> throw UnknownFieldException(element)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Only bit 2 is required: {"payload":{...}} without type passes with seenMask 2, while
        // {"type":"onSessionInfo"} alone leaves seenMask 1 and throws a missing-field exception.
        if ((seenMask and 2) != 2) {
            throwMissingFieldException(seenMask, 2, descriptor)
        }
        return SessionInfoPayload(
            type = if (typeValue == null) "onSessionInfo" else typeValue,
            payload = requireNotNull(payloadValue)
        )
    }

    override fun serialize(encoder: Encoder, value: SessionInfoPayload) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // With a default Json, a type of "onSessionInfo" is not written and any other value is,
        // while encodeDefaults = true makes shouldEncodeElementDefault return true so the default
        // is written too.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.type != "onSessionInfo") {
            compositeOutput.encodeStringElement(descriptor, 0, value.type)
        }
        compositeOutput.encodeSerializableElement(
            descriptor,
            1,
            SessionInfoPayloadDataSerializer,
            value.payload
        )
        compositeOutput.endStructure(descriptor)
    }
}
