/*
 * Exposes native app functions to script running in a game WebView. Each @JavascriptInterface
 * method takes plain string, number or boolean arguments from JavaScript and then does one of four
 * things: posts an EventBus event for other screens to handle, hands a link to DeepLinkHandler,
 * changes state on the current activity, or returns a string answer straight to the script. Chat
 * callbacks go back into script as EvaluateScriptEvent calls, with toJsonLiteral turning the raw
 * argument into a valid literal. Services are resolved lazily from the global Koin context on
 * first use. Work that needs an activity is posted to its UI thread, or skipped when there is no
 * current activity.
 */
package app.bridge

import org.koin.core.context.GlobalContext
import com.syvanex.R
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.actions.StartupTask
import app.config2.DispatchRunnable as ActivityRunnable
import app.analytics.AnalyticsLogger
import app.analytics.GameSessionTracker
import chatevents.SendChatMessageEvent as EvaluateScriptEvent
import app.bookmarks.SetBookmarkEvent
import chatevents.SetChatToDefaultEvent as SetChatDefaultSizeEvent
import chatevents.SetChatToHiddenEvent as SetChatHiddenEvent
import chat.event.ChatButtonVisibilityEvent as SetChatIconVisibilityEvent
import chat.event.ChatVisibilityEvent as SetChatVisibilityEvent
import app.deeplink.DeepLinkHandler
import app.dispatch.DispatchRunnable
import app.favourites.StartupConfigurator
import app.game.GameErrorDialogFragment
import app.game.GameErrorMessages
import app.inject.ScreenOrientation
import app.language.LanguageManager
import logging.Logger
import events.AddMenuItemEvent
import events.ToggleNavBarEvent as BurgerMenuTappedEvent
import events.NavBarClosedEvent as CloseMenuEvent
import events.HideMenuItemEvent
import navbar.NavbarHideEvent as HideNavBarEvent
import events.NavBarOpenedEvent as OpenMenuEvent
import app.burger.BurgerEvent as ShowBurgerEvent
import events.ShowMenuItemEvent
import navbar.NavbarShowEvent as ShowNavBarEvent
import app.model.ErrorDetails
import app.model.HideLoadingSpinnerEvent
import app.events.game.GameLoadCompleteEvent as HideSplashScreenEvent
import app.model.MessageHolder
import events.RealityCheckEvent
import app.model.RefreshGameEvent as RefreshEvent
import app.events.game.GameAspectRatioEvent as SetGameAspectRatioEvent
import events.TimeKeeperEvent
import events.RealityCheckTimeKeeperEvent as TimeKeeperRealityCheckEvent
import app.model.TransitionHolder
import app.navigation.NavDestination as Destinations
import app.navigation.NavigationController
import app.network.GenericApiRequest
import app.notification.NotificationRunnable
import app.ui.ActivityTasks
import app.splash.ShowSplashScreenEvent
import app.state.NavBarTransition
import app.ui.UiHelpers
import android.os.VibrationEffect as VibrationEffects
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import launcher.LauncherRepository
import login2.CounterState
import login2.ProfileSession
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

/**
 * Bridge object handed to the WebView; it keeps no state of its own beyond the lazily resolved
 * services and the view it serves.
 */
class WebAppConnection(val webView: GameWebView) : KoinComponent, CoroutineScope {
    /**
     * Each delegate below calls get() on first access, resolving through getKoin(), so a service
     * missing from the graph fails only when a bridge method first touches it, not at
     * construction.
     */
    val gameSession: LauncherRepository by lazy { get() }
    private val chatStats: GameSessionTracker by lazy { get() }
    /**
     * Kept as a Lazy rather than a delegated property so showLowFunds can pass the resolved
     * instance via .value.
     */
    val languageManager: Lazy<LanguageManager> = lazy { get() }
    private val errorMessages: GameErrorMessages by lazy { get() }
    val player: CounterState by lazy { get() }
    val wallet: ProfileSession by lazy { get() }

    /**
     * Coroutines launched in this scope run on the main thread; makeApiCall does not use this
     * context because runBlocking brings its own event loop.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Overrides KoinComponent lookup so every get() above uses the application-wide Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Turns raw script text into a JavaScript literal: JSONTokener parses the first value, and
     * only a string result is re-quoted. For example, lobby becomes "lobby", {"a":1} stays
     * {"a":1}, and 42 stays 42. This lets the result be spliced directly between the parentheses
     * of a generated call.
     */
    private fun toJsonLiteral(data: String): String {
        return when (val value = JSONTokener(data).nextValue()) {
            is String -> JSONObject.quote(value)
            else -> value.toString()
        }
    }

    /**
     * Suspends until GenericApiRequest resumes the continuation with the response string; if it is
     * never resumed, the caller stays suspended.
     */
    private suspend fun callGenericAPI(url: String, headers: String, body: String, method: String): String =
        suspendCoroutine { continuation ->
            GenericApiRequest(url, headers, body, method, continuation)
        }

    @JavascriptInterface
    fun addMenuItem(menuItems: String) {
        EventBus.getDefault().post(AddMenuItemEvent(menuItems))
    }

    @JavascriptInterface
    fun burgerMenuTapped() {
        EventBus.getDefault().post(BurgerMenuTappedEvent())
    }

    @JavascriptInterface
    fun chatSize(payload: Float) {}

    @JavascriptInterface
    fun closeMenu() {
        EventBus.getDefault().post(CloseMenuEvent())
    }

    /**
     * The "chat" connection is ignored so that only the game page, not the chat page, can hide the
     * splash screen.
     */
    @JavascriptInterface
    fun gameLoadComplete(connectionType: String = "") {
        if (connectionType != "chat") {
            // Kotlin resolves a no-argument call to the overload without defaults, so this reaches
            // the event-posting gameLoadComplete() below, not itself.
            gameLoadComplete()
        }
    }

    @JavascriptInterface
    fun gameLoaded(connectionType: String = ""): String {
        val string: JsonObject
        if (connectionType != "chat") {
            // Calls the no-argument overload further down, which builds the JsonObject.
            string = gameLoaded()
        } else {
            string = JsonObject(linkedMapOf())
        }
        val json = Json.Default
        return json.encodeToString(JsonObject.serializer(), string)
    }

    @JavascriptInterface
    fun hideLoadingSpinner() {
        EventBus.getDefault().post(HideLoadingSpinnerEvent())
    }

    @JavascriptInterface
    fun hideMenuItem(id: String) {
        EventBus.getDefault().post(HideMenuItemEvent(id))
    }

    @JavascriptInterface
    fun hideNavBar() {
        EventBus.getDefault().post(HideNavBarEvent())
    }

    @JavascriptInterface
    fun hideSplashScreen() {
        EventBus.getDefault().post(HideSplashScreenEvent())
    }

    @JavascriptInterface
    fun launchBingo(): Boolean {
        return DeepLinkHandler.handleLink("BINGO_APP", false)
    }

    @JavascriptInterface
    fun launchGame(gameName: String): Boolean {
        return DeepLinkHandler.handleLink(gameName, false)
    }

    @JavascriptInterface
    fun logAnalytics(data: String) {
        // A payload that is not a JSON object, or one lacking "event", makes JSONObject throw;
        // unknown event names fall through and are ignored.
        val json = JSONObject(data)
        when (json.getString("event")) {
            "chat-send-message" -> chatStats.chatInteractions++
            "chat-change-room" -> {
                // Room changes are reported only when the app context exists and the payload names
                // a room.
                if (SyvanexApplication.appContext != null &&
                    json.has("room")
                ) {
                    val gamerBundle = Bundle().apply {
                        putString("room_name", json.getString("room"))
                    }
                    AnalyticsLogger.logEvent("change_chat_room", gamerBundle)
                }
            }
            "game-complete" -> {
                // Missing figures count as 0. For example, stake 50 and payout 120 add one
                // completed game, 50 to amountStaked and 120 to amountWonOrLost.
                val stake = if (json.has("stake")) json.getInt("stake") else 0
                val payout = if (json.has("payout")) json.getInt("payout") else 0
                chatStats.gamesCompleted++
                chatStats.amountStaked += stake
                chatStats.amountWonOrLost += payout
            }
        }
    }

    // Log levels: 1 errors, 2 warnings, 3 info, 4 debug
    @JavascriptInterface
    fun logDebug(log: String) {
        // Nothing is logged when there is no current launcher, no settings or no log level. With
        // level 2, only logError and logWarning pass their threshold checks.
        gameSession.currentLauncher?.getSettings()?.logLevel?.let { level ->
            if (level.level >= 4) {
                Logger.log(log)
            }
        }
    }

    @JavascriptInterface
    fun logError(log: String) {
        gameSession.currentLauncher?.getSettings()?.logLevel?.let { level ->
            if (level.level >= 1) {
                Logger.log(log)
            }
        }
    }

    @JavascriptInterface
    fun logInfo(log: String) {
        gameSession.currentLauncher?.getSettings()?.logLevel?.let { level ->
            if (level.level >= 3) {
                Logger.log(log)
            }
        }
    }

    @JavascriptInterface
    fun logWarning(log: String) {
        gameSession.currentLauncher?.getSettings()?.logLevel?.let { level ->
            if (level.level >= 2) {
                Logger.log(log)
            }
        }
    }

    @JavascriptInterface
    fun lowFunds(type: Int) {
        val activity = SyvanexApplication.currentActivity
        if (activity != null) {
            // Runs on the activity's UI thread because JavaScript bridge calls arrive off the main
            // thread; the type argument is not forwarded.
            activity.runOnUiThread(ActivityRunnable(activity, 9, this))
        }
    }

    @JavascriptInterface
    fun makeApiCall(url: String, headers: String, body: String, method: String): String {
        var result = ""

        runBlocking {
            result = callGenericAPI(url, headers, body, method)
        }
        return result
    }

    @JavascriptInterface
    fun navigateTo(page: String) {
        // Named pages other than home resolve their deep link from string resources; when the app
        // context is null an empty link is passed. Unlisted page names do nothing.
        when (page) {
            "home" -> {
                NavigationController.navigate(Destinations.HOME, null)
            }
            "safeplay" -> {
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.safeplay
                    ) ?: "",
                    false
                )
            }

            "opt in" -> {
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.register_sms
                    ) ?: "",
                    false
                )
            }

            "my account" -> {
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.my_account
                    ) ?: "",
                    false
                )
            }

            "transaction history" -> {
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.transaction_history
                    ) ?: "",
                    false
                )
            }

            "id verification" -> {
                DeepLinkHandler.handleLink(
                    SyvanexApplication.appContext?.resources?.getString(
                        R.string.id_verification
                    ) ?: "",
                    false
                )
            }
        }
    }

    @JavascriptInterface
    fun navigateToError(error: String) {
        // Opens the error page with the message in its arguments, then broadcasts the same text as
        // ErrorDetails for any listeners.
        val destination = Destinations.GAME_ERROR_PAGE
        val bundle = Bundle()
        bundle.putString("error", error)
        NavigationController.navigate(destination, bundle)
        EventBus.getDefault().post(ErrorDetails(error))
    }

    @JavascriptInterface
    fun navigateToThirdParty(url: String): Boolean {
        return DeepLinkHandler.handleLink(url, false)
    }

    @JavascriptInterface
    fun onChatColourUpdate(size: Int) {
        UiHelpers.setPreference(size, "chatcolour")
    }

    @JavascriptInterface
    fun onChatRoomClicked(data: String) {
        // For example, data lobby yields the script chatRoomClicked("lobby"), which the chat view
        // evaluates.
        EventBus.getDefault().post(EvaluateScriptEvent("chatRoomClicked(" + toJsonLiteral(data) + ')'))
    }

    @JavascriptInterface
    fun onChatSizeUpdate(size: Int) {
        UiHelpers.setPreference(size, "chatsize")
    }

    @JavascriptInterface
    fun onGameClubClicked(data: String) {
        EventBus.getDefault().post(EvaluateScriptEvent("onClubSelected(${toJsonLiteral(data)})"))
    }

    @JavascriptInterface
    fun onLobbyIconClicked() {
        EventBus.getDefault().post(EvaluateScriptEvent("chatLobbyIconClicked()"))
    }

    /**
     * A null player id is replaced with an empty string before forwarding.
     */
    @JavascriptInterface
    fun openArcade(playerId: String?) {
        com.bumptech.glide.e_2.K1(playerId ?: "")
    }

    @JavascriptInterface
    fun openGame(gameName: String): Boolean {
        return DeepLinkHandler.handleLink(gameName, false)
    }

    @JavascriptInterface
    fun openMenu() {
        EventBus.getDefault().post(OpenMenuEvent())
    }

    @JavascriptInterface
    fun popup(title: String, message: String) {
    }

    @JavascriptInterface
    fun publishNotification(i: Int) {
        // Codes whose cache entry is absent or plain text become a toast of that message. Any
        // other cached entry opens GameErrorDialogFragment, which receives the code under
        // "errorCode" and needs a current activity.
        val key = i.toString()
        val messages = errorMessages.messageCache
        if (messages[key] == null || messages[key] is String) {
            val text = errorMessages.getErrorMessage(i) as String
            Toast.makeText(SyvanexApplication.appContext, text, 1).show()
        } else {
            SyvanexApplication.currentActivity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                val gameErrorDialogFragment = GameErrorDialogFragment()
                val bundle = Bundle()
                bundle.putInt("errorCode", i)
                gameErrorDialogFragment.arguments = bundle
                gameErrorDialogFragment.show(transaction, GameErrorDialogFragment.TAG)
            }
        }
    }

    @JavascriptInterface
    fun redirect(type: String, data: String) {
        // Login and lobby first post an empty ErrorDetails before leaving the page. Unknown types
        // are ignored, and data is read only by "url".
        when (type) {
            "login" -> {
                EventBus.getDefault().post(ErrorDetails())
                NavigationController.navigateToLogin()
            }

            "lobby" -> {
                EventBus.getDefault().post(ErrorDetails())
                SyvanexApplication.currentActivity?.let { activity ->
                    ActivityTasks.run(4, activity)
                }
            }

            "home" -> {
                SyvanexApplication.currentActivity?.let { activity ->
                    ActivityTasks.run(3, activity)
                }
            }

            "url" -> {
                DeepLinkHandler.handleLink(data, false)
            }

            "transactionhistory" -> {
                DeepLinkHandler.handleLink("TRANSACTION_HISTORY", false)
            }

            "myaccount" -> {
                DeepLinkHandler.handleLink("MY_ACCOUNT", false)
            }

            "launch-bingo" -> {
                launchBingo()
            }
        }
    }

    @JavascriptInterface
    fun refresh() {
        EventBus.getDefault().post(RefreshEvent())
    }

    @JavascriptInterface
    fun request(type: String?): String {
        // A null or unlisted type returns an empty string. "launch-bingo" starts the deep link but
        // also returns "", because that branch does not return.
        when (type) {
            "launch-bingo" -> launchBingo()
            "user-preferences" -> return UiHelpers.buildSettingsJson()
            "orientation" -> {
                // The activity's configuration value 1 maps to "portrait" and 2 to "landscape"; no
                // activity gives "unknown".
                return when (
                    SyvanexApplication.currentActivity?.resources?.configuration?.orientation
                ) {
                    1 -> "portrait"
                    2 -> "landscape"
                    else -> "unknown"
                }
            }

            "device-rating" -> return "MID"
            "client-type-id" -> {
                // Dots are stripped from the OS release, capped at four digits, and prefixed by
                // device class. For example, release 12.1.0 on a phone gives 61 plus 1210, which
                // is "611210", and release 13 gives "6113".
                val release = Build.VERSION.RELEASE
                var version = release.replace(".", "")
                version = (if (com.bumptech.glide.AppUtils.isTabletDevice()) {
                    "71"
                } else {
                    "61"
                }) + version.subSequence(0, min(4, version.length))
                return version
            }
            "username" -> return player.label
        }
        return ""
    }

    @JavascriptInterface
    fun runNavBarTransition(transitionString: String) {
        // Expects {"config":[colour1,colour2],"duration":ms}, with colours in a format
        // Color.parseColor accepts. Any parse failure, or fewer than two colours, is swallowed and
        // no transition is posted. A missing duration means 0.
        try {
            val jSONObject = JSONObject(transitionString)
            val jSONArray: JSONArray = jSONObject.getJSONArray("config")

            val parseColor = android.graphics.Color.parseColor(jSONArray.get(0).toString())
            val parseColor2 = android.graphics.Color.parseColor(jSONArray.get(1).toString())
            val duration = jSONObject.optLong("duration", 0L)
            EventBus.getDefault().post(
                TransitionHolder(
                    NavBarTransition(
                        parseColor,
                        parseColor2,
                        duration.toInt()
                    )
                )
            )
        } catch (e2: Exception) {
        }
    }

    @JavascriptInterface
    fun setBalance(balance: Int) {
        // Stores the balance before scheduling the UI-thread runnable, so that runnable can read
        // the new value.
        player.setSelectedIndex(balance)
        SyvanexApplication.currentActivity?.runOnUiThread(com.google.firebase.messaging.u_2(8, this))
    }

    @JavascriptInterface
    fun setBookmark(urlFragment: String) {
        EventBus.getDefault().post(SetBookmarkEvent(urlFragment))
    }

    @JavascriptInterface
    fun setChatDefaultSize() {
        EventBus.getDefault().post(SetChatDefaultSizeEvent())
    }

    @JavascriptInterface
    fun setChatHidden() {
        EventBus.getDefault().post(SetChatHiddenEvent())
    }

    @JavascriptInterface
    fun setChatIconVisibility(visible: Boolean) {
        // While the WebView holds the lock, script requests to change the chat icon are dropped.
        if (webView.chatIconVisibilityLocked) return
        EventBus.getDefault().post(SetChatIconVisibilityEvent(visible))
    }

    @JavascriptInterface
    fun setChatMessageCache(cacheSize: Int, cacheData: JSONArray?) {
    }

    @JavascriptInterface
    fun setChatVisibility(visible: Boolean, expand: Boolean) {
        EventBus.getDefault().post(SetChatVisibilityEvent(visible, expand))
    }

    @JavascriptInterface
    fun setGameAspectRatio(aspectRatio: Float) {
        EventBus.getDefault().post(SetGameAspectRatioEvent(aspectRatio))
    }

    @JavascriptInterface
    fun setGameVersion(version: String) {
        // Logs only when a launcher is active, tagging the version with that launcher's name.
        chatStats.launcherRepository.value.currentLauncher?.let { currentLauncher ->
            val bundle = Bundle()
            bundle.putString("game", currentLauncher.name)
            bundle.putString("version", version)
            AnalyticsLogger.logEvent("set_game_version", bundle)
        }
    }

    @JavascriptInterface
    fun setInDemoMode(isDemo: Boolean) {
        EventBus.getDefault().post(EvaluateScriptEvent("onSetInDemoMode($isDemo)"))
    }

    @JavascriptInterface
    fun setOrientation(orientation: String) {
        // Disables free rotation before pinning; unlockOrientation restores both the flag and the
        // unspecified orientation.
        com.bumptech.glide.RotationState.rotationAllowed = false
        // Values are ActivityInfo screen orientations: -1 unspecified, 0 landscape, 1 portrait
        SyvanexApplication.currentActivity?.setRequestedOrientation(
            when (ScreenOrientation.valueOf(orientation.uppercase())) {
                ScreenOrientation.LANDSCAPE -> 0
                ScreenOrientation.PORTRAIT -> 1
                ScreenOrientation.UNSPECIFIED -> -1
            }
        )
    }

    @JavascriptInterface
    fun setSandboxChatConnectionState(active: Boolean) {
        EventBus.getDefault().post(EvaluateScriptEvent("onSetChatActive($active)"))
    }

    @JavascriptInterface
    fun setSandboxChatUIConfigOptions(data: String) {
        // Wraps the options with toJsonLiteral so a JSON object arrives as an object literal and
        // bare text as a quoted string.
        EventBus.getDefault().post(EvaluateScriptEvent("onSetChatUIConfigOptions(${toJsonLiteral(data)})"))
    }

    @JavascriptInterface
    fun setUserPreference(preference: String, i: Boolean) {
        // Every top-level key is stored as its own preference, with the raw JSON value (number,
        // boolean, string or nested object) passed through unchanged.
        val jSONObject = JSONObject(preference)
        for (next in jSONObject.keys()) {
            val obj: Any = jSONObject.get(next)
            UiHelpers.setPreference(obj, next)
        }
    }

    @JavascriptInterface
    fun share(title: String, url: String, image: String) {
        // Shares only while an activity is present; the text extra joins title and URL, so "Bingo"
        // and a URL give "Bingo - " followed by the URL.
        if (SyvanexApplication.currentActivity != null) {
            val intent = Intent()
            intent.action = "android.intent.action.SEND"
            intent.type = "text/plain"
            intent.putExtra("android.intent.extra.TITLE", title)
            intent.putExtra("android.intent.extra.TEXT", "$title - $url")
            intent.flags = 268435456
            webView.context.startActivity(Intent.createChooser(intent, "Share to"))
        }
    }

    @JavascriptInterface
    fun showBurger(visible: Boolean) {
        EventBus.getDefault().post(ShowBurgerEvent())
    }

    @JavascriptInterface
    fun showIdVerification() {
        com.bumptech.glide.d_2.A0(StartupTask(0))
    }

    @JavascriptInterface
    fun showLoadingSpinner(message: String) {
        EventBus.getDefault().post(MessageHolder(message))
    }

    @JavascriptInterface
    fun showLowFunds() {
        // Dispatches on the UI thread with the lazily resolved language manager; does nothing if
        // no activity is current.
        SyvanexApplication.currentActivity?.let { appcompatActivity ->
            appcompatActivity.runOnUiThread(
                DispatchRunnable(
                    appcompatActivity,
                    languageManager.value,
                    StartupTask(1),
                    20
                )
            )
        }
    }

    @JavascriptInterface
    fun showMenuItem(id: String) {
        EventBus.getDefault().post(ShowMenuItemEvent(id))
    }

    @JavascriptInterface
    fun showNavBar() {
        EventBus.getDefault().post(ShowNavBarEvent())
    }

    @JavascriptInterface
    fun showNotification(data: String) {
        val jSONObject = JSONObject(data)
        // Payloads without a numeric notificationId fall back to -1 and are skipped; valid ones
        // hand the whole object to NotificationRunnable on the UI thread.
        val i = jSONObject.optInt("notificationId", -1)
        if (i != -1) {
            val activity = SyvanexApplication.currentActivity
            activity?.runOnUiThread(NotificationRunnable(activity, jSONObject, this, i))
        }
    }

    @JavascriptInterface
    fun showRealityCheck() {
        EventBus.getDefault().post(RealityCheckEvent())
    }

    @JavascriptInterface
    fun showRealityCheckAndTimeKeeper(i: Int) {
        EventBus.getDefault().post(TimeKeeperRealityCheckEvent(i))
    }

    @JavascriptInterface
    fun showSplashScreen() {
        EventBus.getDefault().post(ShowSplashScreenEvent())
    }

    @JavascriptInterface
    fun showTimeKeeper(i: Int) {
        EventBus.getDefault().post(TimeKeeperEvent(i))
    }

    @JavascriptInterface
    fun showToast(title: String, message: String, color: Int) {
        // The message is rendered from HTML. An empty title shows the message alone, and an empty
        // rendered message shows the title alone; otherwise they are joined by a newline. For
        // example, Win and <b>5</b> give "Win" and "5" on two lines.
        var string: CharSequence = title
        val string2: CharSequence = HtmlCompat.fromHtml(message, 0)
        if (title.isEmpty()) {
            string = string2
        } else if (string2.isNotEmpty()) {
            string = "$title\n$string2"
        }
        Toast.makeText(webView.context, string, Toast.LENGTH_LONG).show()
    }

    @JavascriptInterface
    fun toast(message: String) {
        Toast.makeText(SyvanexApplication.appContext, message, 1).show()
    }

    @JavascriptInterface
    fun toggleChat(visible: Boolean) {}

    @JavascriptInterface
    fun turnOffMinimalMode() {}

    @JavascriptInterface
    fun turnOnMinimalMode() {}

    @JavascriptInterface
    fun unlockOrientation() {
        com.bumptech.glide.RotationState.rotationAllowed = true
        SyvanexApplication.currentActivity?.setRequestedOrientation(-1)
    }

    @JavascriptInterface
    fun vibrate(milliseconds: Long) {
        val defaultVibrator: Vibrator
        // From API 31 the default vibrator comes from VibratorManager; earlier versions fetch the
        // vibrator service directly.
        if (Build.VERSION.SDK_INT >= 31) {
            defaultVibrator =
                (SyvanexApplication.appContext?.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            defaultVibrator =
                SyvanexApplication.appContext?.getSystemService("vibrator") as Vibrator
        }
        // Devices without vibration hardware are skipped. API 26 and up use a one-shot effect at
        // default amplitude; older versions use the duration-only call.
        if (defaultVibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 26) {
                defaultVibrator.vibrate(VibrationEffects.createOneShot(milliseconds, VibrationEffects.DEFAULT_AMPLITUDE))
            } else {
                defaultVibrator.vibrate(milliseconds)
            }
        }
    }

    @JavascriptInterface
    fun gameLoadComplete() {
        EventBus.getDefault().post(HideSplashScreenEvent())
    }

    @JavascriptInterface
    fun gameLoaded(): JsonObject {
        // Display-cutout insets come from the root window. When the view is not attached they are
        // null, so an empty builder supplies all-zero insets for the device section.
        val insets = (ViewCompat.getRootWindowInsets(webView) ?: WindowInsetsCompat.Builder().build())
            .getInsets(WindowInsetsCompat.Type.displayCutout())
        // Assembles the startup object read by the game page: config and currentUser from
        // ConfigJsonBuilder, device metrics with cutout insets, fixed versionSuffix and division
        // values, and sections filled in by StartupConfigurator.
        return buildJsonObject {
            putJsonObject("config", ConfigJsonBuilder(this@WebAppConnection, 0))
            putJsonObject(
                "device",
                DeviceJsonBuilder(
                    this@WebAppConnection,
                    insets,
                    0
                )
            )
            put("versionSuffix", "r")
            putJsonArray("featureToggles") { StartupConfigurator(11)(this) }
            putJsonObject("currentUser", ConfigJsonBuilder(this@WebAppConnection, 1))
            put("division", "bingo")
            putJsonObject("navBar") { StartupConfigurator(12)(this) }
            putJsonObject("splashScreen") { StartupConfigurator(13)(this) }
            putJsonObject("swipeProgress") { StartupConfigurator(14)(this) }
            putJsonObject(
                "userPreferences"
            ) { StartupConfigurator(15)(this) }
        }
    }

    companion object {
        const val GAME_LOAD_COMPLETE = "air.com.tombola.arcade.playstore.gameLoadComplete"
        const val SET_CHAT_DEFAULT = "air.com.tombola.arcade.playstore.setChatDefault"
        const val SET_CHAT_FULLSCREEN = "air.com.tombola.arcade.playstore.setChatFullscreen"
        const val SET_CHAT_HIDDEN = "air.com.tombola.arcade.playstore.setChatHidden"
        const val NAME: String = "AppConnection"
    }
}
