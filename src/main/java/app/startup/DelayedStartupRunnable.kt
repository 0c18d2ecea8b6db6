package app.startup

import android.view.View
import com.syvanex.startup.Startup

/** After the splash animation (kind 0): the loading spinner shows while startup finishes. */
internal class DelayedStartupRunnable(private val kind: Int, private val startup: Startup) : Runnable {
    override fun run() {
        when (kind) {
            0 -> startup.loadingSpinner?.visibility = View.VISIBLE
        }
    }
}
