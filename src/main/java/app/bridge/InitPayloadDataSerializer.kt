/*
 * Converts InitPayloadData to and from any kotlinx.serialization format as three string elements:
 * locale at index 0, gameName at index 1 and version at index 2. deserialize takes elements in any
 * order, sets one bit per element read, and throws if any bit is missing at the end. serialize
 * writes all three in index order. The Suppress annotation lets the file reach library-internal
 * helpers such as throwMissingFieldException. InitPayloadSerializer delegates its payload element
 * here.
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
object InitPayloadDataSerializer : GeneratedSerializer<InitPayloadData> {
    /**
     * The three indices fixed here must agree with the branches in deserialize, the writes in
     * serialize and the array in childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.game.InitPayloadData", this, 3).apply {
        addElement("locale", false)
        addElement("gameName", false)
        addElement("version", false)
    }
    override fun deserialize(decoder: Decoder): InitPayloadData {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bits 1, 2 and 4 stand for locale, gameName and version. Input with locale and version
        // but no gameName ends at 5, and 5 and 7 is 5, not 7, so decoding fails.
        var seen = 0
        var locale: String? = null
        var gameName: String? = null
        var version: String? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    reading = false
                }
                0 -> {
                    locale = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    gameName = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    version = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                else -> {
                    // The decoder reported an index this descriptor does not define, so decoding
                    // stops here.
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // all three fields are required
        if ((seen and 7) != 7) {
            throwMissingFieldException(seen, 7, descriptor)
        }
        // None of these casts can fail, since reaching this line means all three bits were set.
        return InitPayloadData(locale as String, gameName as String, version as String)
    }
    /**
     * Three String serializers in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), String.serializer(), String.serializer())
    }
    /**
     * No element is optional, so every encoded value contains all three strings.
     */
    override fun serialize(encoder: Encoder, value: InitPayloadData) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.locale)
        composite.encodeStringElement(descriptor, 1, value.gameName)
        composite.encodeStringElement(descriptor, 2, value.version)
        composite.endStructure(descriptor)
    }
}
