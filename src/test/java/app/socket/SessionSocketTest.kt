package app.socket

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SessionSocketTest {
    @Test
    fun afterLoginTheSessionSocketOpensAndAnswersThePing() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        // Sockets of earlier tests in this JVM may still be open: one more opens for this login.
        val before = Backend.openSockets()
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil { Backend.openSockets() == before + 1 })
        assertTrue(App.waitUntil { "socket {\"messageType\":\"PONG\"}" in Backend.acks() })
    }
}
