/*
 * Converts AuthenticatedPayload as a structure of a type string at index 0 and a nested
 * AuthenticatedPayloadData at index 1, the nested part being handled by
 * AuthenticatedPayloadDataSerializer. When decoding, only payload must be present; if type is
 * missing, the data class default "onAuthenticated" is used. When encoding, type is left out if it
 * equals that default, unless the format asks for defaults to be written. The bit mask in
 * deserialize connects these rules: bit 1 means type was read and bit 2 means payload was read.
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
object AuthenticatedPayloadSerializer : GeneratedSerializer<AuthenticatedPayload> {
    /**
     * Marking type as optional (true) while payload is required is what lets input without a type
     * key decode.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.game.AuthenticatedPayload", this, 2).apply {
        addElement("type", true)
        addElement("payload", false)
    }
    override fun deserialize(decoder: Decoder): AuthenticatedPayload {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var type: String? = null
        var payload: AuthenticatedPayloadData? = null
        // Bit 1 is set once type is read and bit 2 once payload is read; both start unset.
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
                    // The payload read so far is handed over as the previous value, but
                    // AuthenticatedPayloadDataSerializer never reads it and always builds a new
                    // object.
                    payload = composite.decodeSerializableElement(descriptor, 1, AuthenticatedPayloadDataSerializer, payload)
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
        // With bit 1 unset, the constructor's default supplies the type. For example,
        // {"payload":{"balance":5,"gameId":"g"}} decodes with type "onAuthenticated".
        return if ((seen and 1) == 0) {
            AuthenticatedPayload(payload = payload as AuthenticatedPayloadData)
        } else {
            AuthenticatedPayload(type as String, payload as AuthenticatedPayloadData)
        }
    }
    /**
     * Order matches the descriptor: String for type, then the nested data serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), AuthenticatedPayloadDataSerializer)
    }
    override fun serialize(encoder: Encoder, value: AuthenticatedPayload) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to write defaults. Otherwise
        // type is written only if it differs, so a value with type "onAuthenticated" encodes as
        // just {"payload":{...}}.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.type != "onAuthenticated") {
            composite.encodeStringElement(descriptor, 0, value.type)
        }
        composite.encodeSerializableElement(descriptor, 1, AuthenticatedPayloadDataSerializer, value.payload)
        composite.endStructure(descriptor)
    }
}
