/*
 * Logs in, waits for the seeded blog feed and taps the first heart three times. After each tap it
 * checks that the backend's like total for post 11 and the count on screen agree.
 */
package app.reactions

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LikeTest {
    @Test
    fun likeThenUnlikeChangesThePostsTotal() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        App.waitUntil(20) { "New rooms open tonight" in App.texts() }
        App.settle(3)
        // The first post (11) has 4 likes in the seed.
        App.tap("\u2665")
        // Both checks are needed. The backend total shows that the request was sent, and the text
        // shows that the screen updated.
        assertTrue(App.waitUntil { Backend.likeTotal(11) == 5 && "5" in App.texts() })
        App.tap("\u2665")
        assertTrue(App.waitUntil { Backend.likeTotal(11) == 4 && "4" in App.texts() })
        // Once the unlike is done the button takes taps again.
        App.tap("\u2665")
        assertTrue(App.waitUntil { Backend.likeTotal(11) == 5 && "5" in App.texts() })
    }
}
