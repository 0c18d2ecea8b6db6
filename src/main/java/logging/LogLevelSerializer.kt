/*
 * Maps LogLevel to and from an integer code: serialize writes value.code, and deserialize reads a
 * JSON primitive and matches it to a code, using DEBUG whenever it cannot.
 */
package logging

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

object LogLevelSerializer : KSerializer<LogLevel> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LogLevel", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): LogLevel {
        return try {
            // require throws on a decoder that is not JSON, and jsonPrimitive throws on an object
            // or array; the catch turns both into DEBUG.
            require(decoder is JsonDecoder)
            decoder.decodeJsonElement().jsonPrimitive.let {
                // Both `3` and `"3"` give content "3"; "abc" parses to null, matches no code and
                // falls back to DEBUG.
                LogLevel.values().firstOrNull { code -> code.code == it.content.toIntOrNull() } ?: LogLevel.DEBUG
            }
        } catch (e: Exception) {
            LogLevel.DEBUG
        }
    }

    override fun serialize(encoder: Encoder, value: LogLevel) {
        encoder.encodeInt(value.code)
    }
}
