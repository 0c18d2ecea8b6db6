package com.syvanex.allgames

import launcher.LauncherRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import support.App
import support.Host

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AllGamesTest {
    private val games = listOf("Bingo 90", "Bingo 75", "Starlight Slots", "Treasure Reels")
    private val noFavourites = "Tap a game's menu to add it to your favourites."

    /** Starts the app with favourites switched on, logs in and opens the all-games page. */
    private fun openAllGames(): ActivityController<*> {
        val controller = App.launch()
        Host.remoteConfig("favourites_enabled" to true)
        App.logIn("alice", "Bingo123")
        App.waitUntil { App.destination() == "home" }
        App.tap("All Games")
        App.waitUntil { App.destination() == "all_games" && page().containsAll(games) }
        return controller
    }

    /** The texts of the all-games page. */
    private fun page() = App.page()?.let { App.texts(it) }.orEmpty()

    @Test
    fun theFeedShowsItsCategoriesAndTilesAndATileOpensItsGame() {
        openAllGames()
        val texts = page()
        assertTrue(texts.toString(), texts.containsAll(listOf("Bingo Rooms", "Slots") + games))
        // The feed is loaded on the home page and again here: each game shows once.
        games.forEach { assertEquals(it, 1, texts.count { text -> text == it }) }

        App.tap("Treasure Reels", App.page())
        App.waitUntil { App.destination() == "game" }
        assertEquals("game", App.destination())
        assertEquals("treasure", GlobalContext.get().get<LauncherRepository>().currentName)
    }

    @Test
    fun aFavouriteAddedFromTheTileMenuIsKeptAfterARestart() {
        val first = openAllGames()
        assertTrue(noFavourites in page())

        App.longPress("Bingo 75", App.page())
        App.tap("Add to favourites")
        assertTrue(App.waitUntil { page().count { it == "Bingo 75" } == 2 })
        assertFalse(noFavourites in page())

        first.pause().stop().destroy()
        openAllGames()
        val texts = page()
        assertEquals(texts.toString(), 2, texts.count { it == "Bingo 75" })
        assertFalse(noFavourites in texts)
    }
}
