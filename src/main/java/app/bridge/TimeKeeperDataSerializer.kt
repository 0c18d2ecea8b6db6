/*
 * Converts TimeKeeperData to and from a structure with one required integer element, limit.
 * Encoding always writes limit. Decoding accepts it in any position, rejects unknown indices, and
 * throws MissingFieldException naming limit when it never appears.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TimeKeeperDataSerializer : GeneratedSerializer<TimeKeeperData> {
    override val descriptor = buildClassSerialDescriptor("com.syvanex.game.TimeKeeperData") {
        element("limit", Int.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: TimeKeeperData) {
        encoder.beginStructure(descriptor).apply {
            // Always written because limit has no default.
            encodeIntElement(descriptor, 0, value.limit)
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TimeKeeperData {
        var fields = 0
        // 0 is only a placeholder, and the missing-field check below stops it reaching the result
        // when limit is absent.
        var limit = 0

        decoder.beginStructure(descriptor).apply {
            var shouldDecode = true
            while (shouldDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        limit = decodeIntElement(descriptor, 0)
                        fields = fields or (1 shl index)
                    }
                    -1 -> shouldDecode = false
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }.endStructure(descriptor)

        // "limit" has no default and must be present
        if (fields and 1 == 0) throw MissingFieldException(listOf("limit"), descriptor.serialName)

        return TimeKeeperData(1, limit)
    }

    /**
     * One Int serializer, in the descriptor's element order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())
}
