/*
 * Robolectric tests of the game screen run with a paused looper, so every check polls with
 * App.waitUntil or runs App.settle instead of expecting results at once. Each test starts the app,
 * logs in as alice, opens a seeded game through a game link and takes the page's JavaScript bridge
 * from the web view. Bridge calls are made as the page would make them. The tests then check the
 * loaded URL, the splash, the player, dialogs and their acknowledgements in Backend, stored
 * preferences and the game error page.
 */
package app.bridge

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.deeplink.DeepLinkHandler
import com.syvanex.R
import launcher.LauncherRepository
import login2.CounterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import support.App
import support.Backend
import kotlin.concurrent.thread

/** The game screen: opening a game, and what its page asks of the app through the bridges. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GameScreenTest {
    /**
     * A getter, so each read fetches CounterState from the Koin context current at that moment,
     * not one captured when the test object was built.
     */
    private val player get() = GlobalContext.get().get<CounterState>()

    @Before
    fun logIn() {
        // The game screen's web views are shared statics; a new start of the app has none yet.
        GameFragment.gameWebView = null
        GameFragment.overlayView = null
        App.launch()
        // After launch it waits for both the login destination and its "Log in" text, with a limit
        // of 20 passed explicitly.
        assertTrue(App.waitUntil(20) { App.destination() == "login" && "Log in" in App.texts() })
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil { App.destination() == "home" })
    }

    /** Opens a seeded game by its name through a game link, and waits until its page is loading. */
    private fun open(name: String): GameWebView {
        // Uri.encode turns the space in names such as "Bingo 90" into %20, so the game parameter
        // reaches the link handler whole.
        DeepLinkHandler.handleLink("syvanex://game?game=" + Uri.encode(name), true)
        val games = GlobalContext.get().get<LauncherRepository>()
        // The game screen has loaded it once the game is current and its query names it.
        assertTrue(App.waitUntil { games.currentLauncher?.displayName == name && games.query == games.currentLauncher?.name })
        // A non-null last loaded URL shows the web view was asked to load the game page.
        assertTrue(shadowOf(GameFragment.gameWebView!!).lastLoadedUrl != null)
        return GameFragment.gameWebView!!
    }

    /**
     * The same interface name gives a WebAppConnection for Starlight Slots and an AppConnection
     * for Bingo 90 here. The cast is unchecked, so asking for the wrong type fails only where the
     * result is used.
     */
    private fun <T> bridge(view: GameWebView): T {
        @Suppress("UNCHECKED_CAST")
        return shadowOf(view).getJavascriptInterface("AppConnection") as T
    }

    /** What the stand-in was told of reality checks. */
    private fun acks() = Backend.acks().filter { it.startsWith("realitycheck") }

    /** The texts of the latest dialog shown, once one is showing. */
    private fun dialogTexts(): List<String> {
        // The test fails if no dialog is showing within the wait.
        assertTrue(App.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return App.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun openingAGameLoadsItsLaunchUrlWithThePlayersQuery() {
        val url = Uri.parse(shadowOf(open("Bingo 90")).lastLoadedUrl)
        assertEquals("game", App.destination())
        // Query and fragment are stripped before the base is compared, and each parameter is
        // checked by name, so their order in the URL does not matter.
        assertEquals("https://games.gamehub.example/bingo/90/", url.buildUpon().clearQuery().fragment(null).build().toString())
        assertEquals("1001", url.getQueryParameter("userId"))
        assertEquals("alice", url.getQueryParameter("username"))
        assertEquals("bingo90", url.getQueryParameter("game"))
        assertEquals("android", url.getQueryParameter("host"))
        assertEquals("MobileApp", url.getQueryParameter("deviceType"))
        assertEquals("live", url.getQueryParameter("env"))
        assertEquals("bingo", url.getQueryParameter("variant"))
    }

    @Test
    fun theSplashShowsUntilThePageHasLoaded() {
        val connection = bridge<WebAppConnection>(open("Starlight Slots"))
        val splash = App.activity.findViewById<View>(R.id.gameLoadingLayout)
        assertTrue(App.waitUntil { splash.visibility == View.VISIBLE })
        // The page reporting that it has loaded is what hides the splash.
        connection.gameLoadComplete("game")
        assertTrue(App.waitUntil { splash.visibility == View.GONE })
    }

    @Test
    fun aBalanceFromEitherBridgeReachesThePlayer() {
        bridge<WebAppConnection>(open("Starlight Slots")).setBalance(1234)
        assertTrue(App.waitUntil { player.getSelectedIndex() == 1234 })

        // AppConnection takes the balance inside an onSessionInfo JSON payload, not as a bare
        // number, yet it reaches the player the same way.
        bridge<AppConnection>(open("Bingo 90")).onSessionInfo(
            """{"type":"onSessionInfo","payload":{"userId":1001,"balance":4321,"gameName":"bingo90","version":"1","sessionTime":5,"locale":"en-gb"}}"""
        )
        assertTrue(App.waitUntil { player.getSelectedIndex() == 4321 })
    }

    @Test
    fun aLowFundsCallShowsItsDialog() {
        bridge<AppConnection>(open("Bingo 90")).onUserActionRequired(
            """{"payload":{"type":"low-balance","data":{"balance":20}}}"""
        )
        assertTrue(dialogTexts().containsAll(listOf("Low funds", "You need more funds to keep playing. Add funds now?", "Add funds", "Not now")))
    }

    @Test
    fun aRealityCheckShowsItsDialogAndAcknowledgesIt() {
        bridge<AppConnection>(open("Bingo 90")).onUserActionRequired("""{"payload":{"type":"reality-check"}}""")
        assertTrue(dialogTexts().containsAll(listOf("Reality check", "Continue", "End session")))
        // Showing the dialog is acknowledged at once with status SHOWN, before any button is
        // pressed; pressing Continue then adds a CONTINUE acknowledgement.
        assertTrue(App.waitUntil { acks() == listOf("realitycheck {\"status\":\"SHOWN\"}") })

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(App.waitUntil { acks().last() == "realitycheck {\"status\":\"CONTINUE\"}" })
    }

    @Test
    fun userActionsWaitForTheDialogShownBefore() {
        val connection = bridge<AppConnection>(open("Bingo 90"))
        connection.onUserActionRequired("""{"payload":{"type":"low-balance","data":{"balance":20}}}""")
        connection.onUserActionRequired("""{"payload":{"type":"reality-check"}}""")
        assertTrue("Low funds" in dialogTexts())
        // With the low-funds dialog up, the reality check waits. After queued work runs there is
        // still no reality-check acknowledgement, so its dialog has not been shown.
        App.settle()
        assertTrue(acks().isEmpty())

        // Dismissing the first dialog lets the queued reality check show.
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(App.waitUntil { "Reality check" in dialogTexts() })
    }

    @Test
    fun aChatSizeCallIsStoredUnderTheKeyTheChatViewReads() {
        val connection = bridge<WebAppConnection>(open("Starlight Slots"))
        App.settle()
        connection.onChatSizeUpdate(3)
        // The default 2 is what a missing key returns, so reading 3 proves the size was written
        // under "chatsize".
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).getInt("chatsize", 2))
        // The chat view hears of the stored size and passes it to the chat page.
        assertEquals("window.chat.onChatSizeUpdate('3')", shadowOf(GameFragment.overlayView!!).lastEvaluatedJavascript)
    }

    @Test
    fun aGameErrorNotificationShowsTheCodesMessage() {
        val connection = bridge<WebAppConnection>(open("Starlight Slots"))
        connection.publishNotification(1002)
        // Code 1002 gives its resting-game message and a help button.
        assertTrue(dialogTexts().containsAll(listOf("This game is resting. Try another one.", "Help with games")))
    }

    @Test
    fun aGameErrorFromThePageShowsTheGameErrorPage() {
        // The displayTitle and displayMessage of the JSON become the error page's texts.
        bridge<WebAppConnection>(open("Starlight Slots")).navigateToError(
            """{"message":"engine down","displayTitle":"Starlight is resting","displayMessage":"Try again soon."}"""
        )
        assertTrue(App.waitUntil { App.destination() == "game_error_page" })
        assertTrue(App.waitUntil { App.texts().containsAll(listOf("Starlight is resting", "Try again soon.")) })
    }

    @Test
    fun aGameErrorThatIsNotJsonShowsTheTranslatedTexts() {
        // A message that is not JSON falls back to the translated default title and text.
        bridge<WebAppConnection>(open("Starlight Slots")).navigateToError("engine down")
        assertTrue(App.waitUntil { App.destination() == "game_error_page" })
        assertTrue(App.waitUntil { App.texts().containsAll(listOf("Game unavailable", "This game could not be loaded.")) })
    }

    @Test
    fun anApiCallFromThePageAnswersWithTheResponse() {
        val connection = bridge<WebAppConnection>(open("Starlight Slots"))
        var answer: String? = null
        // The page's thread waits for the answer, while the app's main thread runs.
        thread { answer = connection.makeApiCall("https://cdn.gamehub.example/clients/app/error-codes.json", "{}", "", "GET") }
        // answer is written on the other thread and polled here until set. The error-codes file
        // holds the same resting-game message that code 1002 shows.
        assertTrue(App.waitUntil { answer != null })
        assertTrue(answer!!.contains("This game is resting"))
    }
}
