/*
 * Encodes and decodes UserActionPayload as a two-element structure, with "type" at index 0 and
 * "payload" at index 1. Decoding reads elements in whatever order the format delivers them,
 * requires payload and defaults type. Encoding writes type only when it differs from the default
 * or the format asks for defaults, and it always writes payload. Both directions take the payload
 * serializer from UserActionPayload.serializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UserActionPayloadSerializer : GeneratedSerializer<UserActionPayload> {
    /**
     * Type is optional and payload is required; the serial name is the one reported in
     * MissingFieldException.
     */
    private val d = PluginGeneratedSerialDescriptor("com.syvanex.game.UserActionPayload", this, 2).apply {
        addElement("type", isOptional = true)
        addElement("payload", isOptional = false)
    }

    override val descriptor: SerialDescriptor
        get() = d

    override fun deserialize(decoder: Decoder): UserActionPayload {
        val composite = decoder.beginStructure(d)
        val serializers = UserActionPayload.serializers
        var type: String? = null
        var payload: PayloadData? = null
        var done = true
        // The loop runs until decodeElementIndex returns -1, which clears the flag. Any index
        // other than 0 or 1 throws UnknownFieldException.
        while (done) {
            when (val i = composite.decodeElementIndex(d)) {
                -1 -> done = false
                0 -> type = composite.decodeStringElement(d, 0)
                // The previous payload value is passed in so the format can merge a repeated
                // element.
                1 -> payload = composite.decodeSerializableElement(d, 1, serializers[1]!!, payload)
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(d)
        // Input without payload, such as {"type":"x"}, fails here.
        if (payload == null) throw MissingFieldException(listOf("payload"), d.serialName)
        // Input with only a payload decodes with type "onUserActionRequired".
        return UserActionPayload(type ?: "onUserActionRequired", payload)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = UserActionPayload.serializers
        // A non-null String serializer stands in for the null entry at index 0.
        return arrayOf<KSerializer<*>>(String.serializer(), serializers[1]!!)
    }

    override fun serialize(encoder: Encoder, value: UserActionPayload) {
        val composite = encoder.beginStructure(d)
        val serializers = UserActionPayload.serializers
        // With default encoding off, a value whose type is "onUserActionRequired" is written with
        // only its payload.
        if (composite.shouldEncodeElementDefault(d, 0) || value.type != "onUserActionRequired") {
            composite.encodeStringElement(d, 0, value.type)
        }
        composite.encodeSerializableElement(d, 1, serializers[1]!!, value.payload)
        composite.endStructure(d)
    }
}
