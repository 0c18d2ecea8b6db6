package deposit.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.events.FirstDepositClosedEvent
import app.lordezo.WebBridge
import com.syvanex.lordezo.LordeZo
import login2.ProfileSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import support.App

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DepositDialogTest {
    /** Counts the first-deposit dialog's close events. */
    class Listener {
        var closed = 0

        @Subscribe
        fun onClosed(event: FirstDepositClosedEvent) {
            closed++
        }
    }

    @Test
    fun theFirstDepositDialogOpensAfterTheTermsAndClosesWithItsEvent() {
        val listener = Listener()
        App.launch()
        EventBus.getDefault().register(listener)
        // newbie has no deposits and must accept the new terms first.
        App.waitUntil { App.destination() == "login" }
        App.logIn("newbie", "Bingo123")
        assertTrue(App.waitUntil(20) { LordeZo.isOpen() })
        assertTrue(shadowOf(LordeZo.webView).lastLoadedUrl.contains("pageName=ACCEPT_TERMS"))
        // The terms page, as its script does when the player agrees.
        (shadowOf(LordeZo.webView).getJavascriptInterface("PlatformConnection") as WebBridge).onAgreeTermsAndConditions()
        // The dialog's content is composed a frame after the dialog is added.
        assertTrue(App.waitUntil { dialog()?.dialog?.let { "Deposit now" in App.texts(it.window!!.decorView) } == true })
        // The close button: the dialog's button with nothing written on it.
        App.semantics(dialog()!!.requireDialog().window!!.decorView)
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.isEmpty() }
            .config[SemanticsActions.OnClick].action?.invoke()
        assertTrue(App.waitUntil { listener.closed == 1 && dialog() == null })
        assertTrue(GlobalContext.get().get<ProfileSession>().refreshing)
        EventBus.getDefault().unregister(listener)
    }

    private fun dialog() = App.activity.supportFragmentManager.findFragmentByTag(DepositDialogFragment.TAG) as DepositDialogFragment?
}
