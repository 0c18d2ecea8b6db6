package app.callbacks

import app.bridge.GameWebView

/**
 * The new game bridge's calls back into the game page, picked by [kind]: 2 asks the page to
 * authenticate, 3 asks it for the session info.
 */
class ConnectionCallback(private val kind: Int, private val view: GameWebView) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> view.runGameScript("authenticate()")
            else -> GameWebView.requestSessionInfo(view)
        }
    }
}
