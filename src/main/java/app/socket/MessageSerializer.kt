/*
 * Converts Message to and from a structured format by hand, field by field. Decoding loops over
 * element indexes until DECODE_DONE, and any field that is missing stays an empty string. Encoding
 * writes a field only if it is non-empty or the format asks for defaults.
 */
package app.socket

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MessageSerializer: KSerializer<Message> {

    /**
     * The element order sets the indexes 0 to 4 that deserialize and serialize match on, so
     * reordering here breaks both.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.syvanex.socket.Message") {
        element<String>("name", isOptional = true)
        element<String>("messageId", isOptional = true)
        element<String>("userId", isOptional = true)
        element<String>("data", isOptional = true)
        element<String>("messageType", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): Message {
        val response = decoder.beginStructure(descriptor = descriptor)

        var name = ""
        var messageId = ""
        var userId = ""
        var data = ""
        var messageType = ""

        // If a field appears twice, the last value wins. For example, an input holding only
        // messageType "A" gives Message with messageType "A" and all other fields empty.
        do {
            val index = response.decodeElementIndex(descriptor = descriptor)
            when (index) {
                0 -> name = response.decodeStringElement(descriptor,index)
                1 -> messageId = response.decodeStringElement(descriptor, index)
                2 -> userId = response.decodeStringElement(descriptor,index)
                3 -> data = response.decodeStringElement(descriptor, index)
                4 -> messageType = response.decodeStringElement(descriptor,index)
                // Index values outside 0 to 4, other than DECODE_DONE, throw.
                CompositeDecoder.DECODE_DONE -> Unit
                else -> throw SerializationException("An unknown field for index $index")
            }
        } while (index != CompositeDecoder.DECODE_DONE)

        // endStructure must run after the loop so the decoder can finish reading the object.
        response.endStructure(descriptor)

        return Message(
            name = name,
            messageId = messageId,
            userId = userId,
            data = data,
            messageType = messageType,
        )
    }

    override fun serialize(encoder: Encoder, value: Message) {
        val request = encoder.beginStructure(descriptor = descriptor)

        // With default format settings, Message(name = "n") encodes only the name field. Empty
        // strings are left out, and decoding gives them back as "" anyway.
        if (request.shouldEncodeElementDefault(descriptor,0) || value.name.isNotEmpty()) {
            request.encodeStringElement(descriptor,0, value.name)
        }

        if (request.shouldEncodeElementDefault(descriptor,1) || value.messageId.isNotEmpty()) {
            request.encodeStringElement(descriptor,1, value.messageId)
        }

        if (request.shouldEncodeElementDefault(descriptor,2) || value.userId.isNotEmpty()) {
            request.encodeStringElement(descriptor,2, value.userId)
        }

        if (request.shouldEncodeElementDefault(descriptor,3) || value.data.isNotEmpty()) {
            request.encodeStringElement(descriptor,3, value.data)
        }

        if (request.shouldEncodeElementDefault(descriptor,4) || value.messageType.isNotEmpty()) {
            request.encodeStringElement(descriptor,4, value.messageType)
        }

        request.endStructure(descriptor)
    }
}
