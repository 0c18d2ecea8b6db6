/*
 * Converts GameThemeUpdatePayload to and from a structure made of an optional type element
 * followed by a required payload object. The nested object is delegated to
 * GameThemeUpdatePayloadDataSerializer in both directions. The descriptor sets indices 0 and 1,
 * and the encode branches, the decode bit mask and childSerializers all use those same indices.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GameThemeUpdatePayloadSerializer : GeneratedSerializer<GameThemeUpdatePayload> {
    override val descriptor = buildClassSerialDescriptor("com.syvanex.game.GameThemeUpdatePayload") {
        element("type", String.serializer().descriptor, isOptional = true)
        // Reuses the data serializer's descriptor, so this element describes the same shape that
        // serializer reads and writes.
        element("payload", GameThemeUpdatePayloadDataSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: GameThemeUpdatePayload) {
        encoder.beginStructure(descriptor).apply {
            // type is left out when it equals onStyleUpdate and the encoder does not request
            // defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.type != GameThemeUpdatePayload.DEFAULT_TYPE) {
                encodeStringElement(descriptor, 0, value.type)
            }
            encodeSerializableElement(descriptor, 1, GameThemeUpdatePayloadDataSerializer, value.payload)
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GameThemeUpdatePayload {
        // Bit value 1 marks type and bit value 2 marks payload.
        var fields = 0
        var type: String = GameThemeUpdatePayload.DEFAULT_TYPE
        var payload: GameThemeUpdatePayloadData? = null

        decoder.beginStructure(descriptor).apply {
            var shouldDecode = true
            while (shouldDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        type = decodeStringElement(descriptor, 0)
                        fields = fields or (1 shl index)
                    }
                    1 -> {
                        // Decoding the nested object can itself throw MissingFieldException when
                        // its colour is absent.
                        payload = decodeSerializableElement(descriptor, 1, GameThemeUpdatePayloadDataSerializer, payload)
                        fields = fields or (1 shl index)
                    }
                    -1 -> shouldDecode = false
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }.endStructure(descriptor)

        // "payload" has no default and must be present
        if (fields and 2 == 0) throw MissingFieldException(listOf("payload"), descriptor.serialName)

        // Re-applies onStyleUpdate when type was absent, which matches the variable's starting
        // value.
        if (fields and 1 == 0) type = GameThemeUpdatePayload.DEFAULT_TYPE

        // The non-null assertion relies on the check above, because bit 2 is set only right after
        // payload is assigned. Example: an input holding only a payload object yields type
        // onStyleUpdate.
        return GameThemeUpdatePayload(type, payload!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), GameThemeUpdatePayloadDataSerializer)
}
