/*
 * Reads and writes JackpotConfig as a structure of five optional elements, four strings and one
 * Int, each keyed by its property name. Decoding accepts the keys in any order and tracks which
 * ones arrived with one bit per element index. It hands the mask to the bit-mask constructor of
 * JackpotConfig, which fills each absent field with its empty-string or zero default. Encoding
 * mirrors this: a field equal to its default is skipped unless the format requests defaults, so
 * skipped fields decode back to the same values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:OptIn(InternalSerializationApi::class)

package app.talvebex.response

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer for [JackpotConfig]. */
object JackpotConfigSerializer : GeneratedSerializer<JackpotConfig> {
    /**
     * The element count passed here must equal the number of addElement calls, and the order of
     * those calls fixes the indices used in deserialize, serialize and childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.home.talvebex.response.JackpotConfig", this, 5).apply {
            addElement("gameId", true)
            addElement("engine", true)
            addElement("imageMobile", true)
            addElement("imageTablet", true)
            addElement("threshold", true)
        }

    override fun deserialize(decoder: Decoder): JackpotConfig {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // The bit for each field follows its index: gameId 1, engine 2, imageMobile 4, imageTablet
        // 8, threshold 16. For example, input holding only gameId and threshold gives mask 17, so
        // engine and both images become empty strings.
        var bitMask = 0; var gameId: String? = null; var engine: String? = null
        var imageMobile: String? = null; var imageTablet: String? = null; var threshold = 0
        var reading = 1
        while (reading != 0) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1   -> reading = 0
                0    -> { gameId = input.decodeStringElement(descriptor, 0); bitMask = bitMask or 1 }
                1    -> { engine = input.decodeStringElement(descriptor, 1); bitMask = bitMask or 2 }
                2    -> { imageMobile = input.decodeStringElement(descriptor, 2); bitMask = bitMask or 4 }
                3    -> { imageTablet = input.decodeStringElement(descriptor, 3); bitMask = bitMask or 8 }
                4    -> { threshold = input.decodeIntElement(descriptor, 4); bitMask = bitMask or 16 }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        input.endStructure(descriptor)
        return JackpotConfig(bitMask, gameId, engine, imageMobile, imageTablet, threshold)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer())

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: JackpotConfig) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.gameId != "")        output.encodeStringElement(descriptor, 0, value.gameId)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.engine != "")        output.encodeStringElement(descriptor, 1, value.engine)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.imageMobile != "")   output.encodeStringElement(descriptor, 2, value.imageMobile)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.imageTablet != "")   output.encodeStringElement(descriptor, 3, value.imageTablet)
        // A threshold sent explicitly as 0 sets its bit but produces the same object as an absent
        // one, and it is not written back unless defaults are forced.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.threshold != 0)      output.encodeIntElement(descriptor, 4, value.threshold)
        output.endStructure(descriptor)
    }
}
