package app.talvebex.response

import kotlinx.serialization.Serializable

/**
 * Configuration for a specific jackpot game.
 */
@Serializable(with = JackpotConfigSerializer::class)
data class JackpotConfig(
    /** The ID of the game. */
    val gameId: String = "",

    val engine: String = "",

    /** The image for mobile devices. */
    val imageMobile: String = "",

    /** The image for tablet devices. */
    val imageTablet: String = "",

    val threshold: Int = 0,
) {
    /** Used by [JackpotConfigSerializer]; a field whose bit in [seen] is clear takes its default. */
    constructor(
        seen: Int,
        gameId: String?,
        engine: String?,
        imageMobile: String?,
        imageTablet: String?,
        threshold: Int,
    ) : this(
        if ((seen and 1) == 0) "" else gameId!!,
        if ((seen and 2) == 0) "" else engine!!,
        if ((seen and 4) == 0) "" else imageMobile!!,
        if ((seen and 8) == 0) "" else imageTablet!!,
        if ((seen and 16) == 0) 0 else threshold,
    )
}
