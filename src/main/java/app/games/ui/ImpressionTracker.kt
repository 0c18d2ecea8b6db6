package app.games.ui

import androidx.compose.runtime.MutableState
import launcher.HomepageConfig as GameCategory
import launcher.GameInfo

/**
 * Logs a game impression once, using a boolean state flag to avoid logging it again.
 */
internal class ImpressionTracker(
    private val origin: String,
    private val game: GameInfo,
    private val category: GameCategory,
    private val source: String,
    private val isFavourite: Boolean,
    private val isImpressedState: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * Logs the impression event unless it was logged already or the origin is search.
     */
    override fun invoke() {
        val o = origin
        val g = game
        val c = category
        val s = isImpressedState
        // The flag is set only after logging, so an impression is logged at most once per state;
        // search origins never log and never set it.
        if (!(s.value) && o != "search") {
            // Tagged as favourites only when both flags are set
            val tag = if (isFavourite && c.isLoaded) "favourites" else ""
            com.bumptech.glide.c_2.i0("game_launcher_impressions", g, c, o, source, tag)
            s.value = true
        }
    }
}
