/*
 * Serializes Loggable by the position, 0 to 16, that each property's capitalized key has in the
 * descriptor. Decoding takes elements in whatever order the input gives them and keeps each in a
 * nullable local. It also sets one bit per position in a mask, and once the structure is closed
 * any clear bit raises a missing-field error. Encoding writes all seventeen elements in descriptor
 * order. The descriptor, the decode branches, the encode calls and childSerializers all share
 * these positions, so they must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package logging

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement

/**
 * The opt-in and the file-level suppression allow GeneratedSerializer,
 * PluginGeneratedSerialDescriptor and throwMissingFieldException, which the library does not
 * expose as ordinary public API.
 */
@OptIn(InternalSerializationApi::class)
object LoggableSerializer : GeneratedSerializer<Loggable> {
    /**
     * 17 must equal the number of addElement calls, and their order fixes each key's index: for
     * example "Data" is 14. The false argument marks every element as not optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.services.logging.Loggable", LoggableSerializer, 17).apply {
        addElement("Message", false)
        addElement("Category", false)
        addElement("Verbosity", false)
        addElement("Country", false)
        addElement("Environment", false)
        addElement("Department", false)
        addElement("Division", false)
        addElement("Destinations", false)
        addElement("Service", false)
        addElement("Type", false)
        addElement("SyvanexDocType", false)
        addElement("Stack", false)
        addElement("ClientTime", false)
        addElement("EventName", false)
        addElement("Data", false)
        addElement("Device", false)
        addElement("Context", false)
    }

    override fun deserialize(decoder: Decoder): Loggable {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        // index is a bitmask of elements seen, not a position: element n sets bit 1 shl n, so
        // after Message and Category it holds 3.
        var index = 0

        // 0
        var message: String? = null
        // 1
        var category: String? = null
        // 2
        var verbosity: Verbosity? = null
        // 3
        var country: String? = null
        // 4
        var environment: String? = null
        // 5
        var department: String? = null
        // 6
        var division: String? = null
        // 7
        var destinations: List<String>? = null
        // 8
        var service: String? = null
        // 9
        var type: String? = null
        // 10
        var syvanexDocType: String? = null
        // 11
        var stack: String? = null
        // 12
        var clientTime: Double = 0.0
        // 13
        var eventName: String? = null
        // 14
        var data: JsonElement? = null
        // 15
        var device: JsonElement? = null
        // 16
        var context: JsonElement? = null

        // Loops until the decoder reports DECODE_DONE. If the same index comes back twice, the
        // later value replaces the earlier one and the mask does not change.
        while (true)
        {
            when (val decodedElementIndex = compositeDecoder.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> {
                    break
                }
                0 -> {
                    message = compositeDecoder.decodeStringElement(desc, 0)
                    index  = index or  1
                }
                1 -> {
                    category = compositeDecoder.decodeStringElement(desc, 1)
                    index = index or 2
                }
                2 -> {
                    // The current value is passed as the previous value for the element
                    // serializer; on a first occurrence it is null.
                    verbosity = compositeDecoder.decodeSerializableElement(desc, 2, Verbosity.serializer(), verbosity)
                    index = index or 4
                }
                3 -> {
                    country = compositeDecoder.decodeStringElement(desc, 3)
                    index = index or 8
                }
                4 -> {
                    environment = compositeDecoder.decodeStringElement(desc, 4)
                    index = index or 16
                }
                5 -> {
                    department = compositeDecoder.decodeStringElement(desc, 5)
                    index = index or 32
                }
                6 -> {
                    division = compositeDecoder.decodeStringElement(desc, 6)
                    index = index or 64
                }
                7 -> {
                    destinations = compositeDecoder.decodeSerializableElement(desc, 7, ListSerializer(String.serializer()), destinations)
                    index  = index or 128
                }
                8 -> {
                    service = compositeDecoder.decodeStringElement(desc, 8)
                    index = index or 256
                }
                9 -> {
                    type = compositeDecoder.decodeStringElement(desc, 9)
                    index = index or 512
                }
                10 -> {
                    syvanexDocType = compositeDecoder.decodeStringElement(desc, 10)
                    index  = index or 1024
                }
                11 -> {
                    stack = compositeDecoder.decodeStringElement(desc, 11)
                    index = index or  2048
                }
                12 -> {
                    // clientTime starts at 0.0 rather than null, so a missing ClientTime can be
                    // found only through bit 4096 in the mask.
                    clientTime = compositeDecoder.decodeDoubleElement(desc, 12)
                    index = index or 4096
                }
                13 -> {
                    eventName = compositeDecoder.decodeStringElement(desc, 13)
                    index  = index or 8192
                }
                14 -> {
                    data = compositeDecoder.decodeSerializableElement(desc, 14, JsonElement.serializer(), data)
                    index = index or 16384
                }
                15 -> {
                    device = compositeDecoder.decodeSerializableElement(desc, 15, JsonElement.serializer(), device)
                    index = index or 32768
                }
                16 -> {
                    context = compositeDecoder.decodeSerializableElement(desc, 16, JsonElement.serializer(), context)
                    index = index or 65536
                }
                else -> {
                    // Reached only when the decoder returns an index outside 0..16. A Json
                    // configured with ignoreUnknownKeys skips unknown keys before this point.
                    throw UnknownFieldException(decodedElementIndex)
                }
            }
        }

        // The structure is closed only after DECODE_DONE, so the whole object has been read before
        // the mask is checked.
        compositeDecoder.endStructure(desc)

        // All 17 fields are required
        if ((index and 0x1ffff) != 0x1ffff) {
            // 0x1ffff sets the low 17 bits, one per element. If Device never arrived, bit 32768 is
            // clear, and throwMissingFieldException builds its error from the seen mask and the
            // descriptor's names.
            throwMissingFieldException(index, 0x1ffff, desc)
        }

        // Passing the mask check means every nullable local was assigned, so each !! unwraps a
        // decoded value; clientTime is a primitive and needs none.
        return Loggable(message!!, category!!, verbosity!!, country!!, environment!!, department!!, division!!, destinations!!, service!!, type!!, syvanexDocType!!, stack!!, clientTime, eventName!!, data!!, device!!, context!!)
    }

    /**
     * Every element is written unconditionally, and the encoder takes each key name from the index
     * given, so these indexes must match the addElement order.
     */
    override fun serialize(encoder: Encoder, value: Loggable) {

        val serialDesc = descriptor
        val ce = encoder.beginStructure(serialDesc)

        ce.encodeStringElement(serialDesc, 0, value.message)
        ce.encodeStringElement(serialDesc, 1, value.category)
        ce.encodeSerializableElement(serialDesc, 2, Verbosity.serializer(), value.verbosity)
        ce.encodeStringElement(serialDesc, 3, value.country)
        ce.encodeStringElement(serialDesc, 4, value.environment)
        ce.encodeStringElement(serialDesc, 5, value.department)
        ce.encodeStringElement(serialDesc, 6, value.division)
        ce.encodeSerializableElement(serialDesc, 7, ListSerializer(String.serializer()), value.destinations)
        ce.encodeStringElement(serialDesc, 8, value.service)
        ce.encodeStringElement(serialDesc, 9, value.type)
        ce.encodeStringElement(serialDesc, 10, value.syvanexDocType)
        ce.encodeStringElement(serialDesc, 11, value.stack)
        ce.encodeDoubleElement(serialDesc, 12, value.clientTime)
        ce.encodeStringElement(serialDesc, 13, value.eventName)
        // data, device and context are written as JSON trees, so nested content passes through as
        // it was received.
        ce.encodeSerializableElement(serialDesc, 14, JsonElement.serializer(), value.data)
        ce.encodeSerializableElement(serialDesc, 15, JsonElement.serializer(), value.device)
        ce.encodeSerializableElement(serialDesc, 16, JsonElement.serializer(), value.context)
        ce.endStructure(serialDesc)
    }

    /**
     * Gives each element's serializer by descriptor index. The descriptor built with this object
     * reads element descriptors from this array, so a new element needs an entry here at the same
     * position.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        Verbosity.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        ListSerializer(String.serializer()),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Double.serializer(),
        String.serializer(),
        JsonElement.serializer(),
        JsonElement.serializer(),
        JsonElement.serializer()
    )
}
