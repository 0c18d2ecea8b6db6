/*
 * Converts GameThemeUpdatePayloadData to and from a structured encoding, leaving out fields that
 * hold their defaults on encode and restoring them on decode. The file-level suppression lets this
 * file reference library declarations that the compiler would otherwise reject as not visible. The
 * descriptor fixes element indices 0 to 3. The encode branches, the decode bit mask and
 * childSerializers all rely on that order, so reordering or adding an element means updating all
 * of them together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GameThemeUpdatePayloadDataSerializer : GeneratedSerializer<GameThemeUpdatePayloadData> {
    override val descriptor = buildClassSerialDescriptor("com.syvanex.game.GameThemeUpdatePayloadData") {
        element("type", String.serializer().descriptor, isOptional = true)
        element("colour", String.serializer().descriptor)
        element("applyToBackground", Boolean.serializer().nullable.descriptor, isOptional = true)
        element("duration", Int.serializer().nullable.descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: GameThemeUpdatePayloadData) {
        encoder.beginStructure(descriptor).apply {
            // type is written only when the encoder asks for defaults (for Json, encodeDefaults)
            // or when it differs from game-theme. With default Json settings a game-theme value is
            // left out and restored on decode.
            if (shouldEncodeElementDefault(descriptor, 0) || value.type != GameThemeUpdatePayloadData.DEFAULT_TYPE) {
                encodeStringElement(descriptor, 0, value.type)
            }

            encodeStringElement(descriptor, 1, value.colour)
            // A null applyToBackground is skipped, and this still round-trips because a missing
            // element decodes back to null.
            if (shouldEncodeElementDefault(descriptor, 2) || value.applyToBackground != null) {
                encodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), value.applyToBackground)
            }

            // A missing duration decodes to 500, so a null duration must be written explicitly to
            // come back as null. Example: 500 is omitted, while 750 and null are both written.
            if (shouldEncodeElementDefault(descriptor, 3) || value.duration == null || value.duration != GameThemeUpdatePayloadData.DEFAULT_DURATION) {
                encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.duration)
            }
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GameThemeUpdatePayloadData {
        // Bit mask of the elements seen, with bit n for element index n: type 1, colour 2,
        // applyToBackground 4, duration 8.
        var fields = 0
        // This empty placeholder never reaches the result, because it is replaced by the default
        // when type is absent.
        var type: String = ""
        var colour: String = ""
        var applyToBackground: Boolean? = null
        var duration: Int? = null

        decoder.beginStructure(descriptor).apply {
            var shouldDecode = true
            while (shouldDecode) {
                // Elements may arrive in any order. -1 ends the loop, and any index outside 0 to 3
                // throws.
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        type = decodeStringElement(descriptor, 0)
                        fields = fields or (1 shl index)
                    }
                    1 -> {
                        colour = decodeStringElement(descriptor, 1)
                        fields = fields or (1 shl index)
                    }
                    2 -> {
                        applyToBackground = decodeNullableSerializableElement(descriptor, 2, Boolean.serializer(), applyToBackground)
                        fields = fields or (1 shl index)
                    }
                    3 -> {
                        duration = decodeNullableSerializableElement(descriptor, 3, Int.serializer(), duration)
                        fields = fields or (1 shl index)
                    }
                    -1 -> shouldDecode = false
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }.endStructure(descriptor)

        // "colour" has no default and must be present
        if (fields and 2 == 0) throw MissingFieldException(listOf("colour"), descriptor.serialName)

        // Example: an input holding only colour leaves fields at 2, so type becomes game-theme,
        // duration becomes 500 and applyToBackground stays null.
        if (fields and 1 == 0) type = GameThemeUpdatePayloadData.DEFAULT_TYPE

        // An explicit null duration sets bit 8, so it stays null instead of taking 500.
        if (fields and 8 == 0) duration = GameThemeUpdatePayloadData.DEFAULT_DURATION

        return GameThemeUpdatePayloadData(type, colour, applyToBackground, duration)
    }

    /**
     * Serializers listed in descriptor index order, made nullable where the element may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), Boolean.serializer().nullable, Int.serializer().nullable)
}
