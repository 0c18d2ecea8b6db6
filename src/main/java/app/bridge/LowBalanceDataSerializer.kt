/*
 * A serializer for LowBalanceData that reads and writes one required integer element, balance.
 * Only that value is encoded from the object, and only that value is taken from the input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure

object LowBalanceDataSerializer : KSerializer<LowBalanceData> {
    /**
     * balance is not marked optional, so it is always encoded.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.syvanex.game.LowBalanceData") {
        element<Int>("balance")
    }

    override fun serialize(encoder: Encoder, value: LowBalanceData) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.balance)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LowBalanceData {
        var balance: Int? = null

        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // A repeated balance key overwrites the earlier value.
                    0 -> balance = decodeIntElement(descriptor, 0)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // {"balance":5} decodes to LowBalanceData(1, 5), because the first argument is always the
        // constant 1. A missing balance throws MissingFieldException with this descriptor's serial
        // name.
        return LowBalanceData(1, balance ?: throw MissingFieldException("balance", descriptor.serialName))
    }
}
