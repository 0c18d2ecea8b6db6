/*
 * Checks where start-up ends: on login without a stored session, on the error page when the
 * location check is refused, back on login after Try again, and moving between bottom-bar screens
 * with the back button. The location answer is set on the Backend in App.launch's server block,
 * which runs after the reset and before the activity starts.
 */
package com.syvanex.startup

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartupTest {
    @Test
    fun aStartWithoutAStoredSessionEndsOnLogin() {
        App.launch()
        assertTrue(App.waitUntil { App.destination() == "login" })
        assertTrue("Log in" in App.texts())
    }

    @Test
    fun aRefusedLocationCheckEndsOnTheErrorPage() {
        App.launch { Backend.allowLocation(false) }
        assertTrue(App.waitUntil { App.destination() == "error_page" })
    }

    @Test
    fun retryOnTheErrorPageGoesThroughTheSplashToLogin() {
        App.launch { Backend.allowLocation(false) }
        assertTrue(App.waitUntil { App.destination() == "error_page" })
        Backend.allowLocation(true)
        // Try again is a plain TextView, so it is clicked as a view and not through Compose.
        App.views<TextView>().first { it.text == "Try again" }.performClick()
        // 30 seconds because the retry goes back through the splash and the location check before
        // login shows.
        assertTrue(App.texts().toString(), App.waitUntil(30) { App.destination() == "login" && "Log in" in App.texts() })
    }

    @Test
    fun aBottomBarTapChangesTheScreenAndBackReturns() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil { App.destination() == "home" })
        App.tap("All Games")
        // Checked at once: tap settles the looper, so the destination has already changed.
        assertEquals("all_games", App.destination())
        App.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(App.waitUntil { App.destination() == "home" })
        App.activity.onBackPressedDispatcher.onBackPressed()
        // Back on home must do nothing, so waitUntil(2) returning false means home stayed for two
        // seconds.
        assertFalse(App.waitUntil(2) { App.destination() != "home" })
    }
}
