package com.syvanex.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomePageTest {
    @Test
    fun showsThePlayersBalanceAndTheSeededPanelsPostsAndWinners() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil(20) { "Balance: £25.50" in App.texts() })
        // Past the home jobs, including the reset that renews the content.
        App.settle(3)
        val texts = App.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Balance: £25.50", "312 players online", "Bingo Rooms", "Bingo 90",
            "New rooms open tonight", "Winter prize draw", "Lucky Lou", "£50.00",
        )))
        // The first centre panel, shown by its image.
        assertTrue("welcome" in App.semantics().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.flatten())
    }
}
