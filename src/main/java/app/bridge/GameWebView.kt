/*
 * Hosts a game page in a WebView and connects it to the app: EventBus events become calls on the
 * page's window.game object, and the page calls back through an object registered as
 * AppConnection. Construction sets up the web settings, registers for events and sizes the view;
 * destroy and onLogout unregister it. Sizing goes through refreshSize, which posts applyViewSize
 * to the current activity's UI thread, and is often followed by a 50 ms delayed resize from
 * scheduleResize. The loading flag and aspectRatio live in the companion, so every instance shares
 * them; loadUrl resets both, and GameLoadCompleteEvent clears loading.
 */
package app.bridge

import com.syvanex.R
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.syvanex.SyvanexApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import app.events.AppResumedEvent
import app.events.AppSuspendedEvent
import app.events.HomeRefreshEvent as HomePageRefreshedEvent
import app.events.KeyboardChangeEvent
import app.events.LogoutEvent
import events.OrientationChangedEvent as OrientationChangeEvent
import app.events.PreferenceUpdatedEvent
import app.events.WebViewClosedEvent
import app.events.chat.ChatButtonClickedEvent
import chatevents.SetChatToHiddenEvent as ChatHiddenEvent
import app.events.chat.ChatVisibilityEvent
import app.events.chat.ResetChatSizeEvent
import app.events.chat.ShowBroadcastEvent
import app.events.game.ClearGamesEvent
import app.model.ErrorDetails
import app.events.game.GameAspectRatioEvent
import app.events.game.GameLoadCompleteEvent
import app.events.game.GameResizeRequestEvent
import app.events.game.GameResumedEvent
import app.events.game.GameSuspendedEvent
import events.DestinationChangedEvent
import app.events.navigation.NavigationEvent
import app.events.navigation.StatusBarChangedEvent
import app.callbacks.ConnectionCallback
import app.favourites.StartupConfigurator as JsonBuilderAction
import app.layout.OnLayoutOnce
import android.preference.PreferenceManager as PreferenceHelper
import app.config2.DispatchRunnable as WebViewTask
import app.ui.UiHelpers
import app.language.LanguageManager
import app.callbacks2.NavBarController
import app.inject.RemoteConfigHelper
import login2.ProfileSession
import launcher.LauncherRepository

/**
 * Registers with the default EventBus when constructed and keeps receiving events until destroy or
 * onLogout unregisters it.
 */
class GameWebView(context: Context) : WebView(context), KoinComponent {

    private val gameModel: LauncherRepository by inject()
    private val languageManager: LanguageManager by inject()
    private val remoteConfig: RemoteConfigHelper by inject()
    private val sessionModel: ProfileSession by inject()
    private val navigationService: NavBarController by inject()

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Height in pixels last set by applyViewSize; loadUrl resets it to the full display height.
     */
    var targetHeight: Int = 0
    /**
     * Set by ChatHiddenEvent and cleared by ResetChatSizeEvent; while true, applyViewSize leaves
     * the view at full height.
     */
    var chatCollapsed: Boolean = false
    /**
     * Orientation recorded when an arcade game resumes; -1 means none, which is also the value set
     * when a web view is closed.
     */
    var lastOrientation: Int = -1
    /**
     * Zeroed by loadUrl before every page load.
     */
    val visibleRect: Rect = Rect(0, 0, 0, 0)
    /**
     * Mirrors the WebView pause state through onPause and onResume.
     */
    var paused: Boolean = false
    /** While set, the game page cannot change the chat icon's visibility. */
    var chatIconVisibilityLocked: Boolean = false

    init {
        val trackingWebViewClient = TrackingWebViewClient(this)
        addOnLayoutChangeListener(LayoutChangeListener(2, this))
        val webViewSettings = settings
        webViewSettings.setJavaScriptEnabled(true)
        // -1 is WebSettings.LOAD_DEFAULT.
        webViewSettings.setCacheMode(-1)
        webViewSettings.setMediaPlaybackRequiresUserGesture(false)
        webViewSettings.setBlockNetworkLoads(false)
        webViewSettings.setAllowFileAccess(true)
        webViewSettings.setAllowContentAccess(true)
        webViewSettings.setDomStorageEnabled(true)
        webViewSettings.setLoadWithOverviewMode(true)
        webViewSettings.setUseWideViewPort(true)
        webViewSettings.setTextZoom(100)

        setWebViewClient(trackingWebViewClient)

        val currentLauncher = gameModel.currentLauncher
        // Legacy launchers get WebAppConnection; any other launcher, or no launcher at all, gets
        // AppConnection. Either way the page sees the same name.
        if (currentLauncher != null && currentLauncher.useLegacyGameConnection()) {
            addJavascriptInterface(WebAppConnection(this), "AppConnection")
        } else {
            addJavascriptInterface(AppConnection(ConnectionCallback(2, this), ConnectionCallback(3, this)), "AppConnection")
        }

        refreshSize()

        setOnApplyWindowInsetsListener(WindowInsetsListener(this))

        // If the view already has a valid layout, the viewport fix runs now; otherwise it waits
        // for a later layout change.
        if (isLaidOut && !isLayoutRequested) {
            applyViewportFix()
        } else {
            addOnLayoutChangeListener(OnLayoutOnce(2, this))
        }

        EventBus.getDefault().register(this)
    }

    private fun getSessionInfo() {
        try {
            // The result is discarded, and any exception is swallowed.
            evaluateJavascript("window.game.getSessionInfo()", null)
        } catch (_: Throwable) { }
    }

    fun applyViewportFix() {
        // Only Samsung devices on API 31 or later get the fix, which pins the page viewport width
        // to the screen width and turns off user scaling.
        if (Build.VERSION.SDK_INT >= 31 && Build.MANUFACTURER.lowercase() == "samsung") {
            val viewportScript = """
                var viewport = document.querySelector('meta[name=viewport]');
                if (viewport) {
                    viewport.setAttribute('content', 'width=' + screen.width + ', user-scalable=no, minimal-ui');
                }
                """
            evaluateJavascript(viewportScript, null)
        }
    }

    override fun destroy() {
        // Unregistering before super.destroy stops event handlers from touching a destroyed
        // WebView.
        EventBus.getDefault()?.unregister(this)
        // Drops pending delayed resizes that scheduleResize posted on this handler.
        handler.removeCallbacksAndMessages(null)
        super.destroy()
    }

    /**
     * Prefixes window.game., so "setVisibility(true)" runs window.game.setVisibility(true).
     * Exceptions are swallowed and the result is ignored.
     */
    fun runGameScript(script: String) {
        try {
            evaluateJavascript("window.game.$script", null)
        } catch (_: Throwable) { }
    }

    fun scheduleResize() {
        // The 50 ms delay lets the layout from refreshSize settle before the resize runs.
        handler.postDelayed(ActionRunnable(this, 2), 50)
    }

    fun refreshSize() {
        // Does nothing when there is no current activity.
        val activity = SyvanexApplication.currentActivity
        if (activity != null) {
            activity.runOnUiThread {
                applyViewSize(this)
            }
        }
    }

    fun scheduleOrientationReset() {
        // Uses its own main-thread handler, passed along with the view to OrientationPoller; the
        // first run comes after 100 ms.
        val newHandler = Handler(Looper.getMainLooper())
        newHandler.postDelayed(OrientationPoller(newHandler, this), 100)
    }

    override fun loadUrl(url: String) {
        // Resets the shared loading and aspect-ratio state and the chat size before each load, so
        // a new page starts at full display height until it reports its own aspect ratio.
        loading = true
        EventBus.getDefault()?.post(ResetChatSizeEvent())
        targetHeight = resources.displayMetrics.heightPixels
        aspectRatio = -1f
        visibleRect.set(0, 0, 0, 0)
        refreshSize()
        EventBus.getDefault()?.post(GameResizeRequestEvent())
        // Registers again after onLogout has unregistered, so a page loaded later still receives
        // events.
        if (EventBus.getDefault()?.isRegistered(this) == false) {
            EventBus.getDefault()?.register(this)
        }
        super.loadUrl(url)
    }

    @Subscribe
    fun onAppResumed(event: AppResumedEvent) {
        runGameScript("setVisibility(true)")
        // Resume and suspend are called with null because they only read launcher and navigation
        // state, never the event.
        onGameResumed(null)
    }

    @Subscribe
    fun onAppSuspended(event: AppSuspendedEvent) {
        runGameScript("setVisibility(false)")
        onGameSuspended(null)
    }

    @Subscribe
    fun onChatButtonClicked(event: ChatButtonClickedEvent) {
        runGameScript("toggleChatVisibility()")
    }

    @Subscribe
    fun onChatHidden(event: ChatHiddenEvent) {
        // Chat hiding is ignored until the page has reported load complete.
        if (loading) return
        chatCollapsed = true
        refreshSize()
        scheduleResize()
    }

    @Subscribe
    fun onChatVisibility(event: ChatVisibilityEvent) {
        val json = buildJsonObject {
            put("isVisible", event.isVisible)
            put("toggledOn", event.toggledOn)
        }
        val activity = SyvanexApplication.currentActivity
        if (activity != null) {
            // The visibility JSON is handed to the page on the UI thread.
            activity.runOnUiThread(WebViewTask(this, 7, json))
        }
    }

    @Subscribe
    fun onClearGames(event: ClearGamesEvent) {
        onHomePageRefreshed(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDestinationChanged(event: DestinationChangedEvent) {
        // Leaving the game destination suspends the game. Returning resumes it only when the
        // current launcher's name equals the stored query.
        if (event.destinationId != R.id.game) {
            onGameSuspended(null)
            return
        }
        val currentLauncher = gameModel.currentLauncher
        if (currentLauncher != null) {
            val name = currentLauncher.name
            if (name != null && name == gameModel.query) {
                onGameResumed(null)
            }
        }
    }

    @Subscribe
    fun onGameAspectRatio(event: GameAspectRatioEvent) {
        val currentLauncher = gameModel.currentLauncher
        // Skipped for bingo launchers and for launchers whose chatSize is 0; with no launcher at
        // all, the ratio is applied.
        if ((currentLauncher == null || !currentLauncher.isBingo) && (currentLauncher == null || currentLauncher.getSettings().chatSize != 0f)) {
            aspectRatio = event.ratio
            refreshSize()
            scheduleResize()
            EventBus.getDefault()?.post(GameResizeRequestEvent())
        }
    }

    @Subscribe
    fun onGameError(event: ErrorDetails) {
        // Clearing the query makes the name checks in onDestinationChanged and onGameResumed fail,
        // so an errored game is not resumed.
        gameModel.query = ""
    }

    @Subscribe
    fun onGameLoadComplete(event: GameLoadCompleteEvent) {
        loading = false
    }

    @Subscribe
    fun onGameResumed(event: GameResumedEvent?) {
        val currentLauncher = gameModel.currentLauncher
        // Resumes only an arcade game that is on the game destination and has finished loading.
        if (currentLauncher != null && currentLauncher.isArcade && navigationService.currentDestinationId == R.id.game && !loading) {
            val query = gameModel.query
            val currentLauncherAgain = gameModel.currentLauncher
            if (query == currentLauncherAgain?.name) {
                runGameScript("onGameResumed()")
                runGameScript("onPageVisibilityChange(false)")
                scheduleOrientationReset()
                // Falls back to portrait when there is no activity or configuration.
                var currentOrientation = Configuration.ORIENTATION_PORTRAIT
                val activity = SyvanexApplication.currentActivity
                if (activity != null) {
                    val configuration = activity.resources?.configuration
                    if (configuration != null) {
                        currentOrientation = configuration.orientation
                    }
                }
                lastOrientation = currentOrientation
            }
        }
    }

    @Subscribe
    fun onGameSuspended(event: GameSuspendedEvent?) {
        val currentLauncher = gameModel.currentLauncher
        if (currentLauncher != null && currentLauncher.isArcade) {
            runGameScript("onGameSuspended()")
            runGameScript("onPageVisibilityChange(true)")
        }
    }

    @Subscribe
    fun onHomePageRefreshed(event: HomePageRefreshedEvent?) {
        // Replaces the page with a blank grey document and clears the query, so nothing is resumed
        // afterwards.
        loadData("<!doctype html><html lang=\"en\"><head><meta charset=\"UTF-8\"><style>body {background-color:#EEEEEE}</style></head><body><div></div></body></html>", "text/html", null)
        gameModel.query = ""
    }

    @Subscribe
    fun onKeyboardChange(event: KeyboardChangeEvent) {
        val activity = SyvanexApplication.currentActivity
        activity?.findViewById<ComposeView>(R.id.bottomNavBar)?.let { view ->
            runGameScript("setKeyboardState(" + JSONObject().put("isOpen", event.isOpen).put("height", event.height - (view.height / resources.displayMetrics.density)) + ")")
        }
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        // The blank page loads after unregistering; loadUrl registers again on the next game load.
        EventBus.getDefault()?.unregister(this)
        loadData("<!doctype html><html lang=\"en\"><head><meta charset=\"UTF-8\"><style>body {background-color:#EEEEEE}</style></head><body><div></div></body></html>", "text/html", null)
        if (EventBus.getDefault()?.isRegistered(this) == true) {
            EventBus.getDefault()?.unregister(this)
        }
        gameModel.query = ""
    }

    @Subscribe
    fun onMenuItemSelected(event: NavigationEvent) {
        // The menu item is passed as a single-quoted string argument.
        runGameScript("menuItemSelected('" + event.menuItem + "')")
    }

    @Subscribe
    fun onOrientationChange(event: OrientationChangeEvent) {
        val currentLauncher = gameModel.currentLauncher
        // Arcade games do not receive orientation updates.
        if (currentLauncher != null && currentLauncher.isArcade) return
        // Uses the display-cutout insets, or empty insets when the root insets are not yet
        // available.
        val insets = (ViewCompat.getRootWindowInsets(this) ?: WindowInsetsCompat.Builder().build()).getInsets(WindowInsetsCompat.Type.displayCutout())
        val orientationJson = buildJsonObject {
            // The payload carries an "orientation" object and a "viewport" object filled from the
            // cutout insets.
            putJsonObject("orientation") { JsonBuilderAction(10)(this) }
            putJsonObject("viewport") { ViewCallback(this@GameWebView, 0, insets)(this) }
        }
        runGameScript("setOrientation($orientationJson)")
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    @Subscribe
    fun onPreferenceUpdated(event: PreferenceUpdatedEvent) {
        runGameScript("onUserPreferencesChanged(" + UiHelpers.buildSettingsJson() + ")")
    }

    @Subscribe
    fun onResetChatSize(event: ResetChatSizeEvent) {
        chatCollapsed = false
        refreshSize()
        scheduleResize()
        EventBus.getDefault()?.post(GameResizeRequestEvent())
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    @Subscribe
    fun onShowBroadcast(event: ShowBroadcastEvent) {
        // Broadcasts are dropped when the "notifications" preference is off; it defaults to on.
        if (!PreferenceHelper.getDefaultSharedPreferences(context).getBoolean("notifications", true)) return
        val localeModel = languageManager
        val promoValue = JSONObject().apply {
            put("notificationMessage", localeModel.translate("Broadcast:NotificationMessage"))
            put("expandedNotificationMessage", localeModel.translate("Broadcast:ExpandedNotificationMessage"))
            put("expandedNotificationAdditionalMessage", localeModel.translate("Broadcast:ExpandedNotificationAdditionalMessage"))
            put("backgroundColour", sessionModel.userId)
            put("apiURL", remoteConfig.getString("promo_api_url"))
        }
        val broadcast = JSONObject().apply {
            put("game", event.game)
            put("username", event.username)
            put("prize", event.prize)
            put("isPromo", event.isPromo)
            // The message is translated with username, prize and game as arguments, in that order.
            put("message", localeModel.translate("Broadcast:Message:Android", arrayOf(event.username, event.prize, event.game)))
            put("promoValue", promoValue)
        }
        val activity = SyvanexApplication.currentActivity
        activity?.runOnUiThread(WebViewTask(this, 8, broadcast))
    }

    @Subscribe
    fun onStatusBarChanged(event: StatusBarChangedEvent) {
        scheduleResize()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val visibleDisplayFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
        // While the soft keyboard is open, a touch only closes it
        if ((resources.displayMetrics.heightPixels - visibleDisplayFrame.bottom) > 0) {
            val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            return true
        }
        // Outside the left 7.5% of the width (x > 75 on a 1000 px view), the parent may not
        // intercept the gesture. Touches in that edge strip stay available to the parent.
        if (event != null && !(event.x <= width * 0.075)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    @Subscribe
    fun onWebViewClosed(event: WebViewClosedEvent) {
        // Clears the recorded orientation before polling, so the next reading is not compared with
        // a stale value.
        lastOrientation = -1
        scheduleOrientationReset()
    }

    companion object {
        /**
         * Shared by all instances; true from loadUrl until GameLoadCompleteEvent.
         */
        var loading: Boolean = true
        /**
         * Shared game aspect ratio; -1 means the page has not reported one.
         */
        var aspectRatio: Float = -1f

        // Full height, unless the game is laid out above the bottom navigation bar
        fun applyViewSize(view: GameWebView) {
            // Fresh match-parent params replace the old ones, so every path starts from full size
            // at the top of the parent.
            view.layoutParams = FrameLayout.LayoutParams(-1, -1)
            view.layoutParams.width = -1
            view.y = 0f

            val activity = SyvanexApplication.currentActivity
            val isLandscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

            // A reduced height applies only in portrait, with the chat not collapsed, for a
            // non-bingo launcher that is legacy (or absent) and whose chatSize is not 0.
            if (!isLandscape && !view.chatCollapsed) {
                val currentLauncher = view.gameModel.currentLauncher
                if (currentLauncher == null || !currentLauncher.isBingo) {
                    val launcher = view.gameModel.currentLauncher
                    if (launcher == null || launcher.useLegacyGameConnection()) {
                        if (view.gameModel.currentLauncher?.getSettings()?.chatSize != 0f) {
                            val navBar = SyvanexApplication.currentActivity?.findViewById<ComposeView>(R.id.bottomNavBar)
                            if (navBar != null) {
                                // With no reported ratio and chatSize 0.4 on a 2000 px screen, the
                                // height is 0.6 × 2000 = 1200. With chatSize 0, it is the screen
                                // height minus the bar, for example 2000 − 160 = 1840. With ratio
                                // 0.75 on a 1080 px wide screen, it is 810.
                                val newHeight: Number = if (aspectRatio == -1.0f) {
                                    val ratioLauncher = view.gameModel.currentLauncher
                                    if (ratioLauncher != null && ratioLauncher.getSettings().chatSize != 0f) {
                                        val screenHeightPx = view.resources.displayMetrics.heightPixels.toFloat()
                                        val heightRatio = view.gameModel.currentLauncher?.getSettings()?.chatSize
                                        (1.0f - heightRatio!!) * screenHeightPx
                                    } else {
                                        view.resources.displayMetrics.heightPixels - navBar.height
                                    }
                                } else {
                                    view.resources.displayMetrics.widthPixels * aspectRatio
                                }
                                view.layoutParams.height = newHeight.toInt()
                                view.targetHeight = view.layoutParams.height
                            }
                            // When the bar view is not found, the height stays match parent from
                            // the fresh params.
                            return
                        }
                    }
                }
            }
            // Every other case uses full height (match parent).
            view.layoutParams.height = -1
        }

        fun requestSessionInfo(view: GameWebView) {
            view.getSessionInfo()
        }

        @JvmStatic
        fun injectConsentScript(view: GameWebView) {
            OTPublishersHeadlessSDK(view.context).let { sdk ->
                var script = sdk.getOTConsentJSForWebView()
                // Injects the consent script returned by the OneTrust SDK into the page.
                view.evaluateJavascript("javascript:$script", null)
            }
        }
    }
}
