/*
 * Converts TimeKeeperPayloadData to and from a structure whose one required element, data, is a
 * nested TimeKeeperData. TimeKeeperDataSerializer handles that nested object in both directions.
 * Decoding throws when data is absent or when the nested object lacks limit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TimeKeeperSerializer : GeneratedSerializer<TimeKeeperPayloadData> {
    /**
     * The serial name here is time-keeper, and that name is what the MissingFieldException below
     * reports.
     */
    override val descriptor = buildClassSerialDescriptor("time-keeper") {
        element("data", TimeKeeperDataSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: TimeKeeperPayloadData) {
        encoder.beginStructure(descriptor).apply {
            // data has no default, so it is always written.
            encodeSerializableElement(
                descriptor,
                0,
                TimeKeeperDataSerializer,
                value.data
            )
        }.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TimeKeeperPayloadData {
        var fields = 0
        var data: TimeKeeperData? = null

        decoder.beginStructure(descriptor).apply {
            var shouldDecode = true
            while (shouldDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> {
                        // A missing limit inside data surfaces here as the nested serializer's
                        // MissingFieldException.
                        data = decodeSerializableElement(descriptor, 0, TimeKeeperDataSerializer, data)
                        fields = fields or (1 shl index)
                    }
                    -1 -> shouldDecode = false
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }.endStructure(descriptor)

        // "data" has no default and must be present
        if (fields and 1 == 0) throw MissingFieldException(listOf("data"), descriptor.serialName)

        // The assertion depends on the check above, because bit 1 is set only after data is
        // assigned.
        return TimeKeeperPayloadData(data!!)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TimeKeeperDataSerializer)
}
