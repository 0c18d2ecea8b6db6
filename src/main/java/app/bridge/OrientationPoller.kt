/*
 * Runnable that alternates two steps on a Handler. Mode 0 posts a mode 1 poller after 100 ms. Mode
 * 1 reports the orientation and then posts an owner action after 100 ms.
 */
package app.bridge

import android.os.Handler
import com.syvanex.SyvanexApplication

class OrientationPoller private constructor(
    private val mode: Int,
    private val owner: GameWebView,
    private val handler: Handler,
) : Runnable {
    /**
     * Argument order selects the mode: handler first gives mode 0 and owner first gives mode 1, so
     * swapping the arguments changes behaviour.
     */
    constructor(handler: Handler, owner: GameWebView) : this(0, owner, handler) {
    }

    constructor(owner: GameWebView, handler: Handler) : this(1, owner, handler) {
    }

    override fun run() {
        when (this.mode) {
            // Runs the owner's action on the UI thread, then schedules an orientation report
            0 -> {
                val activity = SyvanexApplication.currentActivity
                if (activity != null) {
                    activity.runOnUiThread(ActionRunnable(this.owner, 3))
                }

                // Posted even when there is no current activity, so the orientation step still
                // runs.
                this.handler.postDelayed(OrientationPoller(this.owner, this.handler), 100L)
            }

            // Reports the current orientation to the game page
            else -> {
                val activity = SyvanexApplication.currentActivity
                // 1 and 2 are Android's portrait and landscape configuration values. Any other
                // value, or no current activity, reports unknown.
                val orientation = activity?.resources?.configuration?.orientation
                owner.runGameScript("onOrientationChange('" + (if (orientation != null && orientation == 1) "portrait" else if (orientation != null && orientation == 2) "landscape" else "unknown") + "')")

                this.handler.postDelayed(ActionRunnable(this.owner, 5), 100L)
            }
        }
    }
}
