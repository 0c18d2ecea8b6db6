/*
 * Exercises the all-games page with favourites switched on through remote config. It covers the
 * feed's categories and tiles, opening a game from a tile, adding a favourite from a tile's
 * long-press menu and keeping it across a restart, and reordering favourites with a long-press
 * drag. Favourites are read from ProfileSession.stateFlow as game ids. A favourited game's name
 * shows twice on the page, once in its category and once in the favourites row.
 */
package com.syvanex.allgames

import android.os.Looper
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import launcher.LauncherRepository
import login2.ProfileSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import support.App
import support.Host

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AllGamesTest {
    private val games = listOf("Bingo 90", "Bingo 75", "Starlight Slots", "Treasure Reels")
    /**
     * The empty-state hint; while it is on the page, the favourites row has nothing in it.
     */
    private val noFavourites = "Tap a game's menu to add it to your favourites."

    /** Starts the app with favourites switched on, logs in and opens the all-games page. */
    private fun openAllGames(): ActivityController<*> {
        val controller = App.launch()
        Host.remoteConfig("favourites_enabled" to true)
        App.logIn("alice", "Bingo123")
        App.waitUntil { App.destination() == "home" }
        App.tap("All Games")
        // Also waits for all four names, so each test starts from a page whose tiles are drawn.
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
        // Tapping the Treasure Reels tile makes the launcher named "treasure" the current one.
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

        // Takes the first activity through pause, stop and destroy before launching again, so the
        // second launch must recover the favourite without the old activity.
        first.pause().stop().destroy()
        openAllGames()
        val texts = page()
        assertEquals(texts.toString(), 2, texts.count { it == "Bingo 75" })
        assertFalse(noFavourites in texts)
    }

    @Test
    fun aFavouriteDraggedPastTheNextTakesItsPlaceWithATick() {
        openAllGames()
        for (game in listOf("Bingo 75", "Bingo 90")) {
            App.longPress(game, App.page())
            App.tap("Add to favourites")
            assertTrue(App.waitUntil { page().count { it == game } == 2 })
        }
        val favourites = GlobalContext.get().get<ProfileSession>().stateFlow
        // Favourites are kept in the order they were added: bingo-75, then bingo-90.
        assertEquals(listOf("bingo-75", "bingo-90"), favourites.value)
        // The favourites row comes first (favourites_row_number unset): its Bingo 75 is the upper one.
        val tile = App.semantics(App.page()!!).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Bingo 75" } }
            .minBy { it.boundsInWindow.top }.boundsInWindow

        // Pressed long, dragged two tiles' widths to the right, let go.
        val down = SystemClock.uptimeMillis()
        // Every event shares the press's down time; x is the tile's centre shifted by dx, and y
        // stays at the centre.
        fun touch(action: Int, dx: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, tile.center.x + dx, tile.center.y, 0)
            .also { App.activity.window.decorView.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0f)
        App.settle()
        for (step in 1..20) {
            // Twenty steps of a tenth of the tile width each, 20 ms apart, move the finger two
            // tile widths over 400 ms.
            touch(MotionEvent.ACTION_MOVE, tile.width * step / 10)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_UP, tile.width * 2)
        App.settle()

        // After the drop the two ids have swapped places.
        assertEquals(listOf("bingo-90", "bingo-75"), favourites.value)
        // Starting the drag also fires DRAG_START haptic feedback on the page's Compose view root.
        assertEquals(HapticFeedbackConstants.DRAG_START, shadowOf(App.views<ViewRootForTest>(App.page()!!).first().view).lastHapticFeedbackPerformed())
    }
}
