/*
 * Places the chat view in two steps. Action 0 only re-posts action 1 onto the current activity's
 * UI thread. Any other action places the view by orientation, then 50 ms later posts a
 * DispatchRunnable carrying the orientation string.
 */
package app.bridge

import android.content.res.Configuration
import android.os.Handler
import android.view.View
import app.config2.DispatchRunnable
import com.syvanex.SyvanexApplication

class ViewRunnable(
    val view: ChatWebView,
    val handler: Handler,
    val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> SyvanexApplication.currentActivity?.runOnUiThread(ViewRunnable(view, handler, 1))
            else -> {
                val orientation = kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = "portrait" }
                // In landscape, the view moves to the screen's bottom-right corner and is hidden.
                // Otherwise, including when no activity is current, it is shown at x 0 and laid
                // out by requestChatLayout.
                if (SyvanexApplication.currentActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation.element = "landscape"
                    view.y = view.resources.displayMetrics.heightPixels.toFloat()
                    view.x = view.resources.displayMetrics.widthPixels.toFloat()
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                    view.x = 0.0f
                    view.requestChatLayout()
                }
                handler.postDelayed(DispatchRunnable(view, 5, orientation), 50L)
            }
        }
    }
}
