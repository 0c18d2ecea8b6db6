/*
 * Reads and writes SessionInfoPayloadData as six required elements: userId, balance, gameName,
 * version, sessionTime and locale. Indices 0 to 5 come from the addElement order and must match
 * childSerializers, the when branches in deserialize and the encode calls in serialize.
 * Deserialize accepts elements in whatever order the input gives, sets one mask bit per element,
 * and rejects the object unless all six bits are set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.bridge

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

object SessionInfoPayloadDataSerializer : GeneratedSerializer<SessionInfoPayloadData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.syvanex.game.SessionInfoPayloadData",
            this,
            6
        ).apply {
            addElement("userId", false)
            addElement("balance", false)
            addElement("gameName", false)
            addElement("version", false)
            addElement("sessionTime", false)
            addElement("locale", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Listed in index order: userId, balance and sessionTime are Ints, and gameName, version
        // and locale are Strings.
        return arrayOf(
            Int.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): SessionInfoPayloadData {
        var element: Int
        var userId: Int? = null
        var balance: Int? = null
        var gameNameValue: String? = null
        var versionValue: String? = null
        var sessionTimeValue: Int? = null
        var localeValue: String? = null
        // Bit mask of the elements that were read
        var seenMask = 0

        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isDecodingDone = true
        while (isDecodingDone) {
            // Each branch reads one element by its index and sets bit n for index n, so input key
            // order does not matter.
            element = compositeDecoder.decodeElementIndex(descriptor)
            when (element) {
                CompositeDecoder.DECODE_DONE -> isDecodingDone = false
                0 -> {
                    userId = compositeDecoder.decodeIntElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    // balance is read as an Int, so a JSON number such as 3000000000, outside Int
                    // range, fails with a SerializationException.
                    balance = compositeDecoder.decodeIntElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    gameNameValue = compositeDecoder.decodeStringElement(descriptor, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    versionValue = compositeDecoder.decodeStringElement(descriptor, 3)
                    seenMask = seenMask or 8
                }
                4 -> {
                    sessionTimeValue = compositeDecoder.decodeIntElement(descriptor, 4)
                    seenMask = seenMask or 0x10
                }
                5 -> {
                    localeValue = compositeDecoder.decodeStringElement(descriptor, 5)
                    seenMask = seenMask or 0x20
                }

                else -> throw UnknownFieldException(element)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // All six elements are required
        if ((seenMask and 0x3f) != 0x3f) {
            // Example: input without "locale" leaves seenMask at 0x1f, and 0x1f and 0x3f gives
            // 0x1f, so the exception reports the element whose bit 0x20 is unset.
            throwMissingFieldException(seenMask, 0x3f, descriptor)
        }
        // Once the mask check passes every local has been assigned, so none of these
        // requireNotNull calls fails.
        return SessionInfoPayloadData(
            requireNotNull(userId),
            requireNotNull(balance),
            requireNotNull(gameNameValue),
            requireNotNull(versionValue),
            requireNotNull(sessionTimeValue),
            requireNotNull(localeValue)
        )
    }

    override fun serialize(encoder: Encoder, value: SessionInfoPayloadData) {
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // All six elements are written every time in index order, because none has a default that
        // could be skipped.
        compositeOutput.encodeIntElement(descriptor, 0, value.userId)
        compositeOutput.encodeIntElement(descriptor, 1, value.balance)
        compositeOutput.encodeStringElement(descriptor, 2, value.gameName)
        compositeOutput.encodeStringElement(descriptor, 3, value.version)
        compositeOutput.encodeIntElement(descriptor, 4, value.sessionTime)
        compositeOutput.encodeStringElement(descriptor, 5, value.locale)
        compositeOutput.endStructure(descriptor)
    }
}
