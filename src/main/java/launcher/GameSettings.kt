/*
 * Holds one game's settings from the launcher feed, with a default for each element. The primary
 * constructor takes values as given. The secondary constructor is the one GameSettingsSerializer
 * calls: it takes a bit mask of the elements read and keeps each argument only when its bit is
 * set.
 */
package launcher

import kotlinx.serialization.Serializable
import logging.LogLevel

/**
 * A game's "settings" object from the launcher feed. Every element is optional; GameSettingsSerializer
 * passes the bit mask of the elements it read, and unread ones take the defaults below.
 */
@Serializable(with = GameSettingsSerializer::class)
class GameSettings(
    val tags: String = "",
    val searchTerms: String = "",
    val displayName: String = "",
    val disposeOnExit: Boolean = false,
    val gameID: String = "",
    val platformGameId: String = "",
    val operator: String? = null,
    val gameErrorTextColour: String = "#FFFFFF",
    val navbarColour: String = "#00BCAD",
    val gradient: String = "",
    val currentVersion: String = "",
    val betaAccess: String = "",
    val logLevel: LogLevel = LogLevel.DEBUG,
    val localUserPrefs: Boolean = false,
    val unlockDeviceOrientation: Boolean = false,
    val requiresBonusCheck: Boolean = false,
    val hasSettings: Boolean? = null,
    val chatSize: Float = 0.6f,
    val variant: String = "",
    val gameInfoLink: String = "",
) {
    /**
     * Bits follow parameter order, from 0x1 for tags to 0x80000 for gameInfoLink. For example,
     * flags 0x20005 keeps tags, displayName and chatSize and gives every other field its default,
     * whatever was passed. A set bit on a non-nullable String or on logLevel needs a non-null
     * argument, or !! throws NullPointerException. For operator and hasSettings a set bit passes
     * null through, and for the Booleans and chatSize a clear bit ignores the argument.
     */
    constructor(
        flags: Int, tags: String?, searchTerms: String?, displayName: String?, disposeOnExit: Boolean,
        gameID: String?, platformGameId: String?, operator: String?, gameErrorTextColour: String?,
        navbarColour: String?, gradient: String?, currentVersion: String?, betaAccess: String?,
        logLevel: LogLevel?, localUserPrefs: Boolean, unlockDeviceOrientation: Boolean,
        requiresBonusCheck: Boolean, hasSettings: Boolean?, chatSize: Float, variant: String?,
        gameInfoLink: String?,
    ) : this(
        if (flags and 0x1 != 0) tags!! else "",
        if (flags and 0x2 != 0) searchTerms!! else "",
        if (flags and 0x4 != 0) displayName!! else "",
        if (flags and 0x8 != 0) disposeOnExit else false,
        if (flags and 0x10 != 0) gameID!! else "",
        if (flags and 0x20 != 0) platformGameId!! else "",
        if (flags and 0x40 != 0) operator else null,
        if (flags and 0x80 != 0) gameErrorTextColour!! else "#FFFFFF",
        if (flags and 0x100 != 0) navbarColour!! else "#00BCAD",
        if (flags and 0x200 != 0) gradient!! else "",
        if (flags and 0x400 != 0) currentVersion!! else "",
        if (flags and 0x800 != 0) betaAccess!! else "",
        if (flags and 0x1000 != 0) logLevel!! else LogLevel.DEBUG,
        if (flags and 0x2000 != 0) localUserPrefs else false,
        if (flags and 0x4000 != 0) unlockDeviceOrientation else false,
        if (flags and 0x8000 != 0) requiresBonusCheck else false,
        if (flags and 0x10000 != 0) hasSettings else null,
        if (flags and 0x20000 != 0) chatSize else 0.6f,
        if (flags and 0x40000 != 0) variant!! else "",
        if (flags and 0x80000 != 0) gameInfoLink!! else "",
    )
}
