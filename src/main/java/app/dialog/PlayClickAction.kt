/*
 * Runs the onPlay callback first, then opens the game through DeepLinkHandler by its name when
 * GameInfo was found, and otherwise hands the raw gameId to e_2.K1.
 */
package app.dialog

import app.deeplink.DeepLinkHandler
import launcher.GameInfo

class PlayClickAction(val onPlay: () -> Unit, val gameInfo: GameInfo?, val gameName: String, val gameId: String) : () -> Unit {
    override fun invoke() {
        this@PlayClickAction.onPlay.invoke()
        val gameInfo: GameInfo? = this@PlayClickAction.gameInfo
        if (gameInfo != null) {
            DeepLinkHandler.handleLink(gameName, false)
        } else {
            com.bumptech.glide.e_2.K1(gameId)
        }
    }
}
