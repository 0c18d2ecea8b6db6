package lambdas

import android.graphics.Rect
import android.view.ViewTreeObserver
import app.events.KeyboardChangeEvent
import app.main.HomeActivity
import org.greenrobot.eventbus.EventBus

/**
 * Kind 1 watches the main layout: when the visible frame shrinks by more than a quarter of the
 * screen, the soft keyboard is open; the change is posted once with the keyboard's height.
 */
class LayoutListener(private val activity: HomeActivity, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardOpen = false

    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val root = activity.window.decorView.rootView
                val visible = Rect()
                root.getWindowVisibleDisplayFrame(visible)
                val height = root.height - visible.bottom
                val open = height > root.height / 4
                if (open != keyboardOpen) {
                    keyboardOpen = open
                    EventBus.getDefault().post(KeyboardChangeEvent(open, if (open) height else 0))
                }
            }
        }
    }
}
