/*
 * Converts AuthenticatedPayloadData to and from any kotlinx.serialization format as a two-element
 * structure, with balance at index 0 and gameId at index 1. deserialize accepts the elements in
 * whatever order the decoder reports them, records each one in a bit mask, and fails if either is
 * absent; serialize writes both in index order every time. The file-level Suppress lets the code
 * call library-internal members such as throwMissingFieldException. AuthenticatedPayloadSerializer
 * delegates its payload element to this object.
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
object AuthenticatedPayloadDataSerializer : GeneratedSerializer<AuthenticatedPayloadData> {
    /**
     * The element indices declared here are shared by deserialize, serialize and childSerializers,
     * so reordering one means reordering all three; both elements are non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.game.AuthenticatedPayloadData", this, 2).apply {
        addElement("balance", false)
        addElement("gameId", false)
    }
    override fun deserialize(decoder: Decoder): AuthenticatedPayloadData {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit 1 marks balance and bit 2 marks gameId. Input holding only balance leaves seen at 1,
        // and 1 and 3 is 1, not 3, so decoding fails.
        var seen = 0
        var gameId: String? = null
        // Starts at 0 only because an Int cannot be null; the mask check, not this value, decides
        // whether balance was read.
        var balance = 0
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    reading = false
                }
                0 -> {
                    balance = composite.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    gameId = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> {
                    // Any index outside 0..1 reported by the decoder aborts decoding.
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // both fields are required
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The cast cannot fail here, because the mask check above has already proved that gameId
        // was assigned.
        return AuthenticatedPayloadData(balance, gameId as String)
    }
    /**
     * The order must match the descriptor indices: Int for balance, String for gameId.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer(), String.serializer())
    }
    /**
     * Both elements are always written, so output always carries balance and gameId.
     */
    override fun serialize(encoder: Encoder, value: AuthenticatedPayloadData) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.balance)
        composite.encodeStringElement(descriptor, 1, value.gameId)
        composite.endStructure(descriptor)
    }
}
