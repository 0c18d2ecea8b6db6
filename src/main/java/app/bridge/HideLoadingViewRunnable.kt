/*
 * Hides the fragment's loading view, 8 being View.GONE, and posts LoadingViewHiddenEvent on the
 * default EventBus only when the view was not already hidden.
 */
package app.bridge

import app.events.LoadingViewHiddenEvent
import org.greenrobot.eventbus.EventBus

class HideLoadingViewRunnable(val owner: GameFragment) : Runnable {
    override fun run() {
        if (owner.loadingView != null) {
            if (owner.loadingView!!.visibility != 8) {
                EventBus.getDefault().post(LoadingViewHiddenEvent())
            }
            owner.loadingView!!.visibility = 8
        }
    }
}
