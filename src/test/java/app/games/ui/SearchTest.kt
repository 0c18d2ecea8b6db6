/*
 * Drives the search sheet on the all-games page through the app's UI and checks which game names
 * it lists for an exact term, a misspelt term and an unrelated word. The typo tolerance is set
 * through remote config after launch and before login.
 */
package app.games.ui

import com.syvanex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Host

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchTest {
    private val games = listOf("Bingo 90", "Bingo 75", "Starlight Slots", "Treasure Reels")

    /** The games and the "no games" title the search sheet shows once [term] has settled. */
    private fun search(term: String): List<String> {
        App.type(term)
        App.settle(2)
        // Keeps only the four seeded game names and the "Sorry" title, so other labels on the
        // sheet, such as the search field, don't affect the comparison.
        return App.texts(App.activity.findViewById(R.id.searchSheet)).filter { it in games || it == "Sorry" }
    }

    @Test
    fun searchFindsAnExactNameAMisspeltOneWithinTheToleranceAndNothingFarOff() {
        App.launch()
        Host.remoteConfig("search_typo_tolerance" to 80L)
        App.logIn("alice", "Bingo123")
        App.waitUntil { App.destination() == "home" }
        App.tap("All Games")
        App.waitUntil { App.destination() == "all_games" }
        App.waitUntil { "Search games" in App.texts() }
        App.tap("Search games")

        assertEquals(listOf("Starlight Slots"), search("Starlight"))
        // "Tresure" is one letter short of "Treasure", and with a tolerance of 80 it still finds
        // Treasure Reels.
        assertEquals(listOf("Treasure Reels"), search("Tresure"))
        assertEquals(listOf("Sorry"), search("xylophone"))
    }
}
