/*
 * Holds the payload of a safe-play alert and converts it to and from kotlinx.serialization
 * formats. SafePlayDataSerializer.deserialize gathers the six fields into locals plus a presence
 * bitmask, and the SafePlayData constructor then checks that mask. The four required fields must
 * all be present, while buttonUrl and iconUrl fall back to empty strings. serialize always writes
 * the required fields but writes the two URLs only when they are non-empty or the format asks for
 * defaults, so an empty URL round-trips as an absent field. equals, hashCode and toString cover
 * all six fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dialogs

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
class SafePlayData(
    seen: Int,
    message: String?,
    title: String?,
    buttonText: String?,
    buttonUrl: String?,
    iconUrl: String?,
    totalAmount: Int,
) {
    val message: String
    val title: String
    val buttonText: String
    val buttonUrl: String
    val iconUrl: String
    val totalAmount: Int

    init {
        // message, title, buttonText and totalAmount are required
        if (39 != (seen and 0x27)) {
            throwMissingFieldException(seen, 39, SafePlayDataSerializer.descriptor)
        }
        // These non-null assertions hold because the check above guarantees the three strings were
        // decoded.
        this.message = message!!
        this.title = title!!
        this.buttonText = buttonText!!
        // A set bit means the decoder stored a value, so the assertion runs only when the field
        // was actually read.
        this.buttonUrl = if ((seen and 8) == 0) "" else buttonUrl!!
        this.iconUrl = if ((seen and 0x10) == 0) "" else iconUrl!!
        this.totalAmount = totalAmount
    }

    companion object {
        fun serializer(): KSerializer<SafePlayData> {
            return SafePlayDataSerializer
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SafePlayData) {
            return false
        }
        if (message != other.message) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (buttonText != other.buttonText) {
            return false
        }
        if (buttonUrl != other.buttonUrl) {
            return false
        }
        if (iconUrl != other.iconUrl) {
            return false
        }
        return totalAmount == other.totalAmount
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, in the same order and with multiplier 31, so
        // equal objects hash equally.
        var result = message.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + buttonText.hashCode()
        result = result * 31 + buttonUrl.hashCode()
        result = result * 31 + iconUrl.hashCode()
        return result * 31 + totalAmount
    }

    override fun toString(): String {
        return "SafePlayData(message=$message, title=$title, buttonText=$buttonText, buttonUrl=$buttonUrl, iconUrl=$iconUrl, totalAmount=$totalAmount)"
    }
}

@OptIn(InternalSerializationApi::class)
object SafePlayDataSerializer : GeneratedSerializer<SafePlayData> {
    /**
     * Indices 0 to 5 follow the addElement order and must match the when branches in deserialize,
     * the index arguments in serialize and the childSerializers array. Only buttonUrl and iconUrl
     * are flagged optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.socket.dialogs.SafePlayData", this, 6).apply {
            addElement("message", false)
            addElement("title", false)
            addElement("buttonText", false)
            addElement("buttonUrl", true)
            addElement("iconUrl", true)
            addElement("totalAmount", false)
        }

    override fun deserialize(decoder: Decoder): SafePlayData {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit n of seen records element n, so 0x10 marks iconUrl and 0x20 marks totalAmount.
        var seen = 0
        var totalAmount = 0
        var message: String? = null
        var title: String? = null
        var buttonText: String? = null
        var buttonUrl: String? = null
        var iconUrl: String? = null
        var reading = true
        while (reading) {
            // The loop ends when decodeElementIndex reports -1. Any other index outside 0 to 5
            // aborts with UnknownFieldException before an object is built.
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    message = composite.decodeStringElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    title = composite.decodeStringElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    buttonText = composite.decodeStringElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    buttonUrl = composite.decodeStringElement(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    iconUrl = composite.decodeStringElement(desc, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    totalAmount = composite.decodeIntElement(desc, 5)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // Missing required fields are detected in the constructor rather than here, so an
        // incomplete payload throws from this call.
        return SafePlayData(seen, message, title, buttonText, buttonUrl, iconUrl, totalAmount)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        return arrayOf(string, string, string, string, string, Int.serializer())
    }

    override fun serialize(encoder: Encoder, value: SafePlayData) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Required fields are written unconditionally, matching their non-optional descriptor
        // entries.
        composite.encodeStringElement(desc, 0, value.message)
        composite.encodeStringElement(desc, 1, value.title)
        composite.encodeStringElement(desc, 2, value.buttonText)
        if (composite.shouldEncodeElementDefault(desc, 3) || value.buttonUrl != "") {
            composite.encodeStringElement(desc, 3, value.buttonUrl)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || value.iconUrl != "") {
            composite.encodeStringElement(desc, 4, value.iconUrl)
        }
        composite.encodeIntElement(desc, 5, value.totalAmount)
        composite.endStructure(desc)
    }
}
