/*
 * Converts SocialButtonConfig to and from any kotlinx.serialization format by hand, using a
 * descriptor with two optional elements. Decoding reads elements by index until the decoder
 * reports done, then fills any field it never read with an empty string. Encoding writes a field
 * only when it is non-empty or the format asks for defaults. childSerializers returns two String
 * serializers, for url and id in element order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package footer.social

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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SocialButtonConfigSerializer : GeneratedSerializer<SocialButtonConfig> {

    /**
     * The element order set here fixes the indices used below: 0 is url and 1 is id, and both
     * readers and writers depend on it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.syvanex.footer.components.SocialButtonConfig",
        this,
        2
    ).also { descriptor ->
        descriptor.addElement("url", true)
        descriptor.addElement("id", true)
    }

    override fun deserialize(decoder: Decoder): SocialButtonConfig {
        val serialDescriptor = descriptor
        val diamond = decoder.beginStructure(serialDescriptor)
        var id: String? = null
        var shouldContinue = true
        var url: String? = null

        while (shouldContinue) {
            // Elements may arrive in any order or more than once; a repeated element keeps the
            // last value read, and any index other than 0 or 1 throws UnknownFieldException.
            when (val i = diamond.decodeElementIndex(serialDescriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    url = diamond.decodeStringElement(serialDescriptor, 0)
                }
                1 -> {
                    id = diamond.decodeStringElement(serialDescriptor, 1)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        diamond.endStructure(serialDescriptor)
        // Missing elements become empty strings, the same as the constructor defaults.
        return SocialButtonConfig(url = url ?: "", id = id ?: "")
    }

    override fun serialize(encoder: Encoder, value: SocialButtonConfig) {
        val serialDescriptor = descriptor
        val diamond = encoder.beginStructure(serialDescriptor)

        // An empty url is skipped unless the format encodes defaults, and decoding then restores
        // the same empty default, so the round trip keeps the value.
        if (diamond.shouldEncodeElementDefault(serialDescriptor, 0) || value.url != "") {
            diamond.encodeStringElement(serialDescriptor, 0, value.url)
        }
        if (diamond.shouldEncodeElementDefault(serialDescriptor, 1) || value.id != "") {
            diamond.encodeStringElement(serialDescriptor, 1, value.id)
        }
        diamond.endStructure(serialDescriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), String.serializer())
}
