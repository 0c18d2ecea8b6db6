/*
 * Converts HourlySessionData to and from kotlinx.serialization formats as a structure of four
 * optional fields: a Double session duration and three Int totals. deserialize reads fields in
 * whatever order the decoder reports them and keeps a bitmask of which indices arrived. It then
 * hands that mask and the values to the HourlySessionData constructor. serialize writes each field
 * only when it is non-zero or the format asks for defaults. The descriptor's element order fixes
 * the indices used by both directions and by childSerializers, so all three must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dialogs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object HourlySessionDataSerializer : GeneratedSerializer<HourlySessionData> {
    /**
     * Element indices 0 to 3 follow the order of the addElement calls, and the true flag marks
     * each as optional, so a payload may omit any of them.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.socket.dialogs.HourlySessionData", this, 4).apply {
            addElement("sessionDuration", true)
            addElement("totalStakes", true)
            addElement("totalWinnings", true)
            addElement("sessionBalance", true)
        }

    override fun deserialize(decoder: Decoder): HourlySessionData {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Bit n is set when element n is read, so a payload holding only duration and balance
        // yields 1 or 8 = 9.
        var seen = 0
        var totalStakes = 0
        var totalWinnings = 0
        var sessionBalance = 0
        var sessionDuration = 0.0
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    sessionDuration = composite.decodeDoubleElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    totalStakes = composite.decodeIntElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    totalWinnings = composite.decodeIntElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    sessionBalance = composite.decodeIntElement(desc, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        return HourlySessionData(seen, sessionDuration, totalStakes, totalWinnings, sessionBalance)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Double.serializer(), Int.serializer(), Int.serializer(), Int.serializer())
    }

    override fun serialize(encoder: Encoder, value: HourlySessionData) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Using compareTo rather than != treats -0.0 as different from 0.0, so -0.0 is written
        // while 0.0 is left out.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.sessionDuration.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(desc, 0, value.sessionDuration)
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || value.totalStakes != 0) {
            composite.encodeIntElement(desc, 1, value.totalStakes)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || value.totalWinnings != 0) {
            composite.encodeIntElement(desc, 2, value.totalWinnings)
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || value.sessionBalance != 0) {
            composite.encodeIntElement(desc, 3, value.sessionBalance)
        }
        composite.endStructure(desc)
    }
}
