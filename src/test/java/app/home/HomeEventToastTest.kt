/*
 * Logs in as the seeded player "lucky" and checks that the prize popup raised after login appears
 * as a toast.
 */
package app.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import support.App

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeEventToastTest {
    @Test
    fun aPrizePopupShowsItsToast() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        App.logIn("lucky", "Bingo123")
        assertTrue(App.waitUntil(20) { ShadowToast.getTextOfLatestToast() != null })
        // The toast greets the player by the login name and shows the bonus in pounds with two
        // decimals.
        assertEquals("Congratulations lucky!\nYou've won £5.00 playmates bonus", ShadowToast.getTextOfLatestToast())
    }
}
