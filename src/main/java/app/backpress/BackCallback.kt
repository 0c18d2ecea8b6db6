package app.backpress

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.events.BackButtonEvent
import org.greenrobot.eventbus.EventBus

/**
 * Back on the splash, login, home and error pages does nothing. On the utility web view ([owner] given)
 * it posts BackButtonEvent, which goes back through the page history first.
 */
class BackCallback(private val owner: Fragment? = null) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (owner != null) EventBus.getDefault().post(BackButtonEvent())
    }

    companion object {
        /** The one callback the error page re-attaches to each of its views. */
        val instance = BackCallback()
    }
}
