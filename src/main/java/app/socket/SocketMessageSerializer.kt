/*
 * Converts SocketMessage to and from a structured format by hand. Decoding reads an optional
 * messageType string and a required nested message, which MessageSerializer decodes. It throws if
 * that message is missing. Encoding writes messageType only when it is non-empty or defaults are
 * requested, and it always writes the message.
 */
package app.socket

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SocketMessageSerializer: KSerializer<SocketMessage> {

    /**
     * The nested element reuses MessageSerializer's descriptor, so index 1 must be decoded and
     * encoded with that serializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.syvanex.socket.SocketMessage") {
        element<String>("messageType", isOptional = true)
        element("message", MessageSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): SocketMessage {
        val response = decoder.beginStructure(descriptor = descriptor)

        var messageType = ""
        var message: Message? = null

        do {
            val index = response.decodeElementIndex(descriptor = descriptor)
            when (index) {
                0 -> messageType = response.decodeStringElement(descriptor,index)
                // The previous value is passed as the old value, so a repeated message field is
                // decoded again over the earlier one.
                1 -> message = response.decodeSerializableElement(descriptor,index,MessageSerializer,message)
                CompositeDecoder.DECODE_DONE -> Unit
                else -> throw SerializationException("An unknown field for index $index")
            }
        } while (index != CompositeDecoder.DECODE_DONE)

        response.endStructure(descriptor)

        // "message" is required
        if (message == null) {
            // For example, input holding only messageType "X" ends here with an exception instead
            // of returning a SocketMessage.
            throw MissingFieldException("message", descriptor.serialName)
        }

        return SocketMessage(
            messageType = messageType,
            message = message
        )
    }

    override fun serialize(encoder: Encoder, value: SocketMessage) {
        val request = encoder.beginStructure(descriptor = descriptor)

        // An empty messageType is left out unless the format encodes defaults, and decoding then
        // restores it as "".
        if (request.shouldEncodeElementDefault(descriptor,0) || value.messageType.isNotEmpty()) {
            request.encodeStringElement(descriptor,0, value.messageType)
        }
        // The message is always written because it has no default and decoding requires it.
        request.encodeSerializableElement(descriptor,1,MessageSerializer,value.message)

        request.endStructure(descriptor)
    }
}
