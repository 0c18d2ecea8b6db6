/*
 * Runs one resize or reload step on a GameWebView, chosen by the action code. Code 2 only re-posts
 * code 4 onto the current activity's UI thread, and does nothing when no activity is current.
 */
package app.bridge

import com.syvanex.SyvanexApplication

class ActionRunnable(
    val view: GameWebView,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> view.reload()
            1 -> GameWebView.applyViewSize(view)
            2 -> SyvanexApplication.currentActivity?.runOnUiThread(ActionRunnable(view, 4))
            3 -> {
                view.refreshSize()
                view.requestLayout()
            }
            // visibleRect holds the last size sent to the page, so onResize is sent only when the
            // width or height has changed.
            4 -> if (view.height != view.visibleRect.bottom || view.resources.displayMetrics.widthPixels != view.visibleRect.right) {
                view.runGameScript("onResize(${view.resources.displayMetrics.widthPixels}, ${view.height})")
                view.visibleRect.right = view.resources.displayMetrics.widthPixels
                view.visibleRect.bottom = view.height
            }
            else -> view.runGameScript("onResize(${view.resources.displayMetrics.widthPixels}, ${view.height})")
        }
    }
}
