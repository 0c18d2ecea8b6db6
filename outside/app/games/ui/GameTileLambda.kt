/*
 * Restart lambda for one game tile: it keeps every argument of an earlier com.bumptech.glide.e_2.r
 * call and repeats that call with them when Compose recomposes the group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import launcher.GameCategory
import launcher.GameInfo

internal class GameTileLambda(
    private val modifier: Modifier,
    private val content: Function2<Composer, Int, Unit>,
    private val onClick: Function0<Unit>,
    private val game: GameInfo,
    private val category: GameCategory,
    private val origin: String,
    private val subtitle: String,
    private val size: Float,
    private val changedBits: Int,
    private val defaultBits: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // defaultBits passes through unchanged, while changedBits gets bit 0 set so the repeated
        // call counts as forced.
        com.bumptech.glide.e_2.r(
            modifier, content, onClick, game, category, origin, subtitle, size, composer, updateChangedFlags(changedBits or 1), defaultBits,
        )
    }
}
