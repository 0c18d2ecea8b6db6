/*
 * Holds the reset time carried by a timeout alert and converts it to and from
 * kotlinx.serialization formats. The serializer reads at most one field, utcResetTime, and records
 * in a one-bit flag whether it appeared. The two-argument constructor uses that flag to choose
 * between the decoded string and an empty default, which the no-argument constructor also
 * produces. Serializing writes the field only when it is non-empty or the format requests
 * defaults.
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

class TimeoutData {
    val utcResetTime: String

    constructor() {
        utcResetTime = ""
    }

    constructor(seen: Int, utcResetTime: String?) {
        // The assertion runs only when bit 0 is set, and deserialize sets that bit only after
        // reading a string.
        this.utcResetTime = if ((seen and 1) == 0) "" else utcResetTime!!
    }

    companion object {
        fun serializer(): KSerializer<TimeoutData> {
            return TimeoutDataSerializer
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimeoutData) {
            return false
        }
        if (utcResetTime != other.utcResetTime) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return utcResetTime.hashCode()
    }

    override fun toString(): String {
        return "TimeoutData(utcResetTime=$utcResetTime)"
    }
}

@OptIn(InternalSerializationApi::class)
object TimeoutDataSerializer : GeneratedSerializer<TimeoutData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.syvanex.socket.dialogs.TimeoutData", this, 1).apply {
            addElement("utcResetTime", true)
        }

    override fun deserialize(decoder: Decoder): TimeoutData {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var utcResetTime: String? = null
        var reading = true
        var seen = 0
        while (reading) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    utcResetTime = composite.decodeStringElement(desc, 0)
                    // Plain assignment is enough with a single field, and a repeated key simply
                    // overwrites both the value and the flag.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        return TimeoutData(seen, utcResetTime)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    override fun serialize(encoder: Encoder, value: TimeoutData) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // An empty reset time is omitted, and reading that output back yields the same empty
        // default, so equals still holds after a round trip.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.utcResetTime != "") {
            composite.encodeStringElement(desc, 0, value.utcResetTime)
        }
        composite.endStructure(desc)
    }
}
