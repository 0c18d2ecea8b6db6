/*
 * Converts GameSettings to and from any kotlinx.serialization format by hand, using a fixed table
 * of 20 optional keys. The descriptor sets each key's index. deserialize reads keys in whatever
 * order the decoder gives them, stores each value in a local and sets that index's bit in a mask,
 * then builds GameSettings from the mask and the locals. serialize walks the same indices in order
 * and leaves out values equal to a per-field literal unless the format asks for defaults. Adding a
 * key means changing the descriptor, deserialize, childSerializers, serialize and the constructor
 * call together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package launcher

import logging.LogLevel
import logging.LogLevelSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-ins and the file-level suppression let this object implement GeneratedSerializer and
 * build a PluginGeneratedSerialDescriptor, both of which the library marks internal.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GameSettingsSerializer : GeneratedSerializer<GameSettings> {
    /**
     * The third argument is the element count and must equal the number of addElement calls below.
     * The order of those calls fixes indices 0 to 19, which deserialize, childSerializers and
     * serialize all rely on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.syvanex.models.games.SettingsModel", GameSettingsSerializer, 20).apply {
        addElement("tags", isOptional = true)
        addElement("searchTerms", isOptional = true)
        addElement("displayName", isOptional = true)
        addElement("disposeOnExit", isOptional = true)
        addElement("gameID", isOptional = true)
        addElement("platformGameId", isOptional = true)
        addElement("operator", isOptional = true)
        addElement("gameErrorTextColour", isOptional = true)
        addElement("navbarColour", isOptional = true)
        addElement("gradient", isOptional = true)
        addElement("currentVersion", isOptional = true)
        addElement("betaAccess", isOptional = true)
        addElement("logLevel", isOptional = true)
        addElement("localUserPrefs", isOptional = true)
        addElement("unlockDeviceOrientation", isOptional = true)
        addElement("requiresBonusCheck", isOptional = true)
        addElement("hasSettings", isOptional = true)
        addElement("chatSize", isOptional = true)
        addElement("variant", isOptional = true)
        addElement("gameInfoLink", isOptional = true)
    }

    /**
     * Locals start as null, false or 0.0f and keep that value for any key missing from the input.
     * deserialize checks no key's presence, so an empty object decodes with flags 0 and every
     * local unchanged.
     */
    override fun deserialize(decoder: Decoder): GameSettings {
        var tags : String? = null
        var searchTerms : String? = null
        var displayName : String? = null
        var disposeOnExit : Boolean = false
        var gameID : String? = null
        var platformGameId : String? = null
        var operator : String? = null
        var gameErrorTextColour : String? = null
        var navbarColour : String? = null
        var gradient : String? = null
        var currentVersion : String? = null
        var betaAccess : String? = null
        var logLevel : LogLevel? = null
        var localUserPrefs : Boolean = false
        var unlockDeviceOrientation : Boolean = false
        var requiresBonusCheck : Boolean = false
        var hasSettings : Boolean? = null
        var chatSize : Float = 0.0f
        var variant : String? = null
        var gameInfoLink : String? = null

        // Bit i of flags records that element i was read, whatever its value. For input
        // {"searchTerms":"a, b","betaAccess":"x"} it ends as 0x2 or 0x800, which is 0x802.
        var flags = 0
        decoder.decodeStructure(descriptor) {
            while (true) {
                // decodeElementIndex returns the index of the next key in input order, not
                // descriptor order, so each branch only stores its value. DECODE_DONE ends the
                // loop, and any index outside 0 to 19 throws UnknownFieldException. A repeated key
                // overwrites the earlier value and sets the same bit again.
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> { tags = decodeStringElement(descriptor, i); flags = flags or 0x00000001 }
                    1 -> { searchTerms = decodeStringElement(descriptor, i); flags = flags or 0x00000002 }
                    2 -> { displayName = decodeStringElement(descriptor, i); flags = flags or 0x00000004 }
                    3 -> { disposeOnExit = decodeBooleanElement(descriptor, i); flags = flags or 0x00000008 }
                    4 -> { gameID = decodeStringElement(descriptor, i); flags = flags or 0x00000010 }
                    5 -> { platformGameId = decodeStringElement(descriptor, i); flags = flags or 0x00000020 }
                    // operator and hasSettings (index 16) are the only elements decoded through
                    // nullable serializers, so an explicit null is accepted for them and still
                    // sets their bit. The current value is passed in as the previous value.
                    6 -> { operator = decodeNullableSerializableElement(descriptor, i, String.serializer(), operator); flags = flags or 0x00000040 }
                    7 -> { gameErrorTextColour = decodeStringElement(descriptor, i); flags = flags or 0x00000080 }
                    8 -> { navbarColour = decodeStringElement(descriptor, i); flags = flags or 0x00000100 }
                    9 -> { gradient = decodeStringElement(descriptor, i); flags = flags or 0x00000200 }
                    10 -> { currentVersion = decodeStringElement(descriptor, i); flags = flags or 0x00000400 }
                    11 -> { betaAccess = decodeStringElement(descriptor, i); flags = flags or 0x00000800 }
                    // logLevel goes through LogLevelSerializer in both directions, and that
                    // serializer also appears at index 12 in childSerializers.
                    12 -> { logLevel = decodeSerializableElement(descriptor, i, LogLevelSerializer, logLevel); flags = flags or 0x00001000 }
                    13 -> { localUserPrefs = decodeBooleanElement(descriptor, i); flags = flags or 0x00002000 }
                    14 -> { unlockDeviceOrientation = decodeBooleanElement(descriptor, i); flags = flags or 0x00004000 }
                    15 -> { requiresBonusCheck = decodeBooleanElement(descriptor, i); flags = flags or 0x00008000 }
                    16 -> { hasSettings = decodeNullableSerializableElement(descriptor, i, Boolean.serializer(), hasSettings); flags = flags or 0x00010000 }
                    17 -> { chatSize = decodeFloatElement(descriptor, i); flags = flags or 0x00020000 }
                    18 -> { variant = decodeStringElement(descriptor, i); flags = flags or 0x00040000 }
                    19 -> { gameInfoLink = decodeStringElement(descriptor, i); flags = flags or 0x00080000 }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // The arguments after the mask follow descriptor order. Swapping two locals of the same
        // type here would still compile but would put values into the wrong fields.
        return GameSettings(flags, tags, searchTerms, displayName, disposeOnExit, gameID, platformGameId, operator, gameErrorTextColour, navbarColour, gradient, currentVersion, betaAccess, logLevel, localUserPrefs, unlockDeviceOrientation, requiresBonusCheck, hasSettings, chatSize, variant, gameInfoLink)
    }

    /**
     * There is one entry per index, in descriptor order. Entries 6 and 16 are nullable to match
     * the nullable decode and encode calls used for operator and hasSettings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(), String.serializer(), String.serializer(), Boolean.serializer(),
            String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            LogLevelSerializer, Boolean.serializer(), Boolean.serializer(), Boolean.serializer(),
            Boolean.serializer().nullable, Float.serializer(), String.serializer(), String.serializer()
        )
    }

    /**
     * An element is written only when shouldEncodeElementDefault says defaults must be written, or
     * when the value differs from the literal it is compared with. For example, with a format that
     * omits defaults, an empty tags and a chatSize of 0.6f are left out, while a chatSize of 0.8f
     * is written.
     */
    override fun serialize(encoder: Encoder, value: GameSettings) {
        val compositeOutput = encoder.beginStructure(descriptor)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.tags != "") {
            compositeOutput.encodeStringElement(descriptor, 0, value.tags)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.searchTerms != "") {
            compositeOutput.encodeStringElement(descriptor, 1, value.searchTerms)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.displayName != "") {
            compositeOutput.encodeStringElement(descriptor, 2, value.displayName)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.disposeOnExit != false) {
            compositeOutput.encodeBooleanElement(descriptor, 3, value.disposeOnExit)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.gameID != "") {
            compositeOutput.encodeStringElement(descriptor, 4, value.gameID)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.platformGameId != "") {
            compositeOutput.encodeStringElement(descriptor, 5, value.platformGameId)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.operator != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.operator)
        }
        // These two fields are compared with non-empty literals instead of "", so an empty string
        // is written for them, and only the exact literal is left out.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.gameErrorTextColour != "#FFFFFF") {
            compositeOutput.encodeStringElement(descriptor, 7, value.gameErrorTextColour)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || value.navbarColour != "#00BCAD") {
            compositeOutput.encodeStringElement(descriptor, 8, value.navbarColour)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 9) || value.gradient != "") {
            compositeOutput.encodeStringElement(descriptor, 9, value.gradient)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 10) || value.currentVersion != "") {
            compositeOutput.encodeStringElement(descriptor, 10, value.currentVersion)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 11) || value.betaAccess != "") {
            compositeOutput.encodeStringElement(descriptor, 11, value.betaAccess)
        }
        // A logLevel equal to LogLevel.DEBUG is left out when defaults are skipped. Any other
        // level is always written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 12) || value.logLevel != LogLevel.DEBUG) {
            compositeOutput.encodeSerializableElement(descriptor, 12, LogLevelSerializer, value.logLevel)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 13) || value.localUserPrefs != false) {
            compositeOutput.encodeBooleanElement(descriptor, 13, value.localUserPrefs)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 14) || value.unlockDeviceOrientation != false) {
            compositeOutput.encodeBooleanElement(descriptor, 14, value.unlockDeviceOrientation)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 15) || value.requiresBonusCheck != false) {
            compositeOutput.encodeBooleanElement(descriptor, 15, value.requiresBonusCheck)
        }
        // A null hasSettings, like a null operator, is left out unless defaults are forced. In
        // that case an explicit null is written through the nullable serializer.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 16) || value.hasSettings != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 16, Boolean.serializer(), value.hasSettings)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 17) || value.chatSize != 0.6f) {
            compositeOutput.encodeFloatElement(descriptor, 17, value.chatSize)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 18) || value.variant != "") {
            compositeOutput.encodeStringElement(descriptor, 18, value.variant)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 19) || value.gameInfoLink != "") {
            compositeOutput.encodeStringElement(descriptor, 19, value.gameInfoLink)
        }
        // endStructure closes the object opened by beginStructure and must run after the last
        // element write.
        compositeOutput.endStructure(descriptor)
    }
}
