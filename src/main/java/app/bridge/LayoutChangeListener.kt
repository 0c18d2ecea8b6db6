/*
 * A shared layout-change listener whose kind chooses how the target is cast and handled. Kind 0
 * treats it as a GameFragment, kind 1 as a ChatWebView, and any other value as a GameWebView, so a
 * target of the wrong type throws ClassCastException on the first layout.
 */
package app.bridge

import android.content.res.Configuration
import android.view.View
import appevents.ChatLayoutChangedEvent
import com.syvanex.SyvanexApplication
import org.greenrobot.eventbus.EventBus

class LayoutChangeListener(
    val kind: Int,
    val target: Any,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> (target as GameFragment).run {
                // Posts only when the bottom edge moved and W1() returns a new value.
                // currentGameKey is updated even when no activity is current.
                if (bottom != oldBottom && currentGameKey != com.bumptech.glide.e_2.W1()) {
                    SyvanexApplication.currentActivity?.resources?.configuration?.let { EventBus.getDefault().post(ChatLayoutChangedEvent()) }
                    currentGameKey = com.bumptech.glide.e_2.W1()
                }
            }
            1 -> (target as ChatWebView).run {
                val orientation = resources.configuration.orientation
                if (orientation != lastOrientation) {
                    postLayoutUpdate()
                    lastOrientation = resources.configuration.orientation
                }
            }
            else -> (target as GameWebView).run {
                // Returns without work while the stored orientation matches the current
                // activity's. It falls back to portrait when no activity is current.
                if (lastOrientation == SyvanexApplication.currentActivity?.resources?.configuration?.orientation) return@run
                scheduleOrientationReset()
                lastOrientation = SyvanexApplication.currentActivity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            }
        }
    }
}
