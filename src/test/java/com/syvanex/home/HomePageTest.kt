/*
 * Drives the whole app through support.App against the Backend seed to check the home screen after
 * login: the balance with the seeded panels, posts and winners, the Big Bingo tracker tile and its
 * minimum-prize display, post summaries that open and close, and the rating prompt's feedback
 * request. Each test starts with App.launch, directly or through launchAndLogIn, which resets the
 * Backend and app-wide state, so tests share nothing and can run in any order. Checks poll with
 * App.waitUntil because the main looper is paused, and texts are read from both views and Compose
 * semantics.
 */
package com.syvanex.home

import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bingo.GradientTextView
import launcher.LauncherRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.koin.core.context.GlobalContext
import support.App
import support.Backend
import support.Host

/**
 * In paused looper mode nothing queued on the main thread runs until App.waitUntil or App.settle
 * idles the looper, so every check after an action has to go through one of them.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomePageTest {
    @Test
    fun showsThePlayersBalanceAndTheSeededPanelsPostsAndWinners() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        // The balance is the first sign that home has its data; 20 seconds instead of the default
        // 10 leaves room for the login and the home requests that follow it.
        assertTrue(App.waitUntil(20) { "Balance: £25.50" in App.texts() })
        // Past the home jobs, including the reset that renews the content.
        App.settle(3)
        // Read once after settling, so the failure message of the assertion below lists exactly
        // the texts that were checked.
        val texts = App.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Balance: £25.50", "312 players online", "Bingo Rooms", "Bingo 90",
            "New rooms open tonight", "Winter prize draw", "Lucky Lou", "£50.00",
        )))
        // The first centre panel, shown by its image.
        assertTrue("welcome" in App.semantics().mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.flatten())
    }

    @Test
    fun theBigBingoTrackerShowsTheEnginesPrizeAndOpensTheGame() {
        App.launchAndLogIn("alice", "Bingo123")
        assertTrue(App.texts().toString(), App.waitUntil(20) { App.texts().containsAll(listOf("£2,500", "And growing")) })
        // The tile's tap handler, found where its lettering is.
        val at = IntArray(2).also { App.views<GradientTextView>().first().getLocationInWindow(it) }
        // The point is one pixel inside the top-left corner of the lettering, so with the
        // lettering at window position (x, y) the point is (x + 1, y + 1). Of the clickable nodes
        // whose bounds contain that point, the smallest by area is the tile, because larger
        // containers around it can also take clicks.
        App.semantics(App.activity.findViewById(com.syvanex.R.id.homepageContent)).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInWindow.contains(Offset(at[0] + 1f, at[1] + 1f)) }
            .minBy { it.boundsInWindow.width * it.boundsInWindow.height }.config[SemanticsActions.OnClick].action?.invoke()
        assertTrue(App.waitUntil { App.destination() == "game" })
        // Reaching the game destination is not enough: the LauncherRepository in Koin must also
        // record Big Bingo as the launcher that was opened.
        assertEquals("Big Bingo", GlobalContext.get().get<LauncherRepository>().currentLauncher?.displayName)
    }

    @Test
    fun aPrizeUnderTheMinimumShowsTheGuaranteedMinimum() {
        App.launch()
        // Set after launch but before login, so home reads these values when it is built. A
        // minimum of 300000 shows as £3,000, so the setting is counted in pence.
        Host.remoteConfig("big_bingo_tracker_enabled" to true, "big_bingo_minimum_prize" to 300000L)
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        assertTrue(App.texts().toString(), App.waitUntil(20) { App.texts().containsAll(listOf("£3,000", "Guaranteed")) })
        // In the guaranteed state the tracker's lettering must also be bold.
        assertTrue(App.views<GradientTextView>().first().typeface.isBold)
    }

    @Test
    fun onlyASummaryPastThreeLinesHasReadMoreWhichOpensAndClosesIt() {
        App.launchAndLogIn("alice", "Bingo123")
        assertTrue(App.waitUntil(20) { "Winter prize draw" in App.texts() })
        // Settling lets both posts lay out, since Read more depends on how long each summary turns
        // out to be.
        App.settle(3)
        // The second post's summary is long, the first's fits.
        assertEquals(1, App.texts().count { it == "Read more" })
        App.tap("Read more")
        // Both conditions are needed: Read less showing alone would not prove that it replaced the
        // Read more label.
        assertTrue(App.waitUntil { "Read less" in App.texts() && "Read more" !in App.texts() })
        App.tap("Read less")
        assertTrue(App.waitUntil { "Read more" in App.texts() })
    }

    @Test
    fun aLowRatingsFeedbackIsSentWithThePlayer() {
        App.launch()
        // The fifth session: the rating prompt's turn (user_review_minimum_launch_count).
        App.activity.getSharedPreferences("RatingDialog", 0).edit().putInt("session_count", 5).commit()
        App.waitUntil { App.destination() == "login" }
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil(20) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val stars = App.views<RatingBar>(dialog.window!!.decorView).single()
        // The listener is called directly with fromUser true, as a touch would call it. A rating
        // of 2 is low and leads the dialog to its feedback form.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 2f, true)
        // The last EditText in the dialog is the feedback field.
        App.views<EditText>(dialog.window!!.decorView).last().setText("More bingo rooms please")
        App.views<Button>(dialog.window!!.decorView).first { it.text == App.activity.getString(com.syvanex.R.string.home_rate_me_feedback_submit) }.performClick()

        // Backend.feedback holds the bodies that the feedback endpoint received; single() below
        // also checks that only one was sent.
        assertTrue(App.waitUntil { Backend.feedback().isNotEmpty() })
        val body = org.json.JSONObject(Backend.feedback().single())
        // 1001 is the seeded id of alice, the player logged in here.
        assertEquals(1001, body.getInt("UserId"))
        assertEquals("alice", body.getString("Username"))
        assertEquals("More bingo rooms please", body.getString("Suggestion"))
    }
}
