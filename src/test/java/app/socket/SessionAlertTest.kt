/*
 * Pushes session messages through the backend's socket after login and checks the dialogs the app
 * shows and the acknowledgements it sends back. A safe-play alert carries its texts and amount as
 * a JSON string inside data. A session notification has empty data, shows a fixed reality-check
 * text, then shows a thank-you once Continue is tapped.
 */
package app.socket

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
class SessionAlertTest {
    /** Logs alice in and waits for her session socket. */
    private fun logInWithSocket() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        val before = Backend.openSockets()
        App.logIn("alice", "Bingo123")
        // Counts from the number of sockets open before login, because sockets from earlier tests
        // in the same JVM may still be open.
        assertTrue(App.waitUntil { Backend.openSockets() == before + 1 })
    }

    @Test
    fun aSafePlayAlertFromTheSocketShowsItsDialogAndItsButtonAcknowledgesIt() {
        logInWithSocket()
        // The data field is a JSON object escaped into a string, so it has to be parsed a second
        // time. Its totalAmount of 12500 shows as £125.00, so the amount is in hundredths of a
        // pound.
        val data = "{\\\"message\\\":\\\"You have deposited a lot today\\\",\\\"title\\\":\\\"Time for a break?\\\",\\\"buttonText\\\":\\\"Set my limits\\\",\\\"totalAmount\\\":12500}"
        Backend.send("{\"messageType\":\"safeplay-alert\",\"message\":{\"messageId\":\"m-7\",\"data\":\"$data\",\"messageType\":\"safeplay-alert\"}}")
        assertTrue(App.waitUntil { "Time for a break?" in App.texts() })
        assertTrue(listOf("You have deposited a lot today", "£125.00", "Set my limits").all { it in App.texts() })
        App.tap("Set my limits")
        assertTrue(App.waitUntil { Backend.acks().any { it.startsWith("socket {\"messageType\":\"safeplay-alert-ack\"") && "\"messageId\":\"m-7\"" in it } })
        assertFalse("Time for a break?" in App.texts())
    }

    @Test
    fun theHourlyRealityCheckShowsItsTextThenItsConfirmationAndContinueAcknowledgesIt() {
        logInWithSocket()
        Backend.send("{\"messageType\":\"session-notification\",\"message\":{\"messageId\":\"m-8\",\"data\":\"\",\"messageType\":\"session-notification\"}}")
        assertTrue(App.waitUntil { "Reality check" in App.texts() })
        assertTrue(App.texts().toString(), "You have been playing for a while. Would you like to continue?" in App.texts())
        App.tap("Continue")
        assertTrue(App.waitUntil { "Thanks. You can set limits on your play at any time in SafePlay." in App.texts() })
        // While the thank-you text is on screen no acknowledgement has been sent yet; it only
        // follows afterwards.
        assertFalse(Backend.acks().any { "session-notification-ack" in it })
        assertTrue(App.waitUntil { Backend.acks().any { it.startsWith("socket {\"messageType\":\"session-notification-ack\"") } })
        assertFalse("Reality check" in App.texts())
    }
}
