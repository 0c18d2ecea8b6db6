package app.layout

import android.view.View
import app.bridge.GameWebView

/**
 * A layout listener that runs once: it removes itself after the first layout pass. Kind 2 then
 * applies the game page's viewport fix.
 */
class OnLayoutOnce(private val kind: Int, private val target: Any) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.removeOnLayoutChangeListener(this)
        when (kind) {
            2 -> (target as GameWebView).applyViewportFix()
        }
    }
}
