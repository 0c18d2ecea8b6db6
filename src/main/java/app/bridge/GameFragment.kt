/*
 * A base fragment that hosts a game in a web view, builds the game's launch URL from injected
 * session, environment and settings objects, and reacts to game events from EventBus. The game and
 * chat web views live in the companion object, so they outlive fragment and view instances. Each
 * view attach points their MutableContextWrapper at the current activity, and onDestroyView points
 * it back at the application context. onStart or GameOpenedEvent calls loadGame.
 * ShowGameLoadingSpinnerEvent shows the loading screen and starts a performance trace, and
 * GameLoadCompleteEvent hides the screen and stops the trace. The repository's query holds the
 * name of the last loaded launcher, and loadGame compares against it to choose between reusing the
 * loaded page and loading a new one.
 */
package app.bridge

import com.syvanex.R
import android.content.MutableContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import app.analytics.GameSessionTracker
import app.bookmarks.SetBookmarkEvent
import app.callbacks2.NavBarController
import app.core.AppLocale
import app.device.DeviceInfo
import app.events.LogoutEvent
import app.events.WebViewClosedEvent as LordeZoClosedEvent
import app.gamenav.CloseGameEvent
import app.gamenav.ReturnToGameEvent
import app.inject.SettingsStore as ProcessPreloader
import app.inject.RemoteConfigHelper
import app.inject.AudioSettings as SettingsStore
import app.events.game.GameLoadCompleteEvent
import app.model.GameOpenedEvent
import app.model.HideLoadingSpinnerEvent
import app.model.LaunchGameEvent
import app.model.MessageHolder
import app.model.RefreshGameEvent
import app.model.ShowGameLoadingSpinnerEvent
import app.util.BuildInfo
import app.webview.LoginWebView
import com.bumptech.glide.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RotationState
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import java.util.Calendar
import kotlinx.coroutines.launch
import launcher.LauncherRepository
import login2.ProfileSession as EnvironmentConfig
import login2.ProfileSession
import login2.CounterState
import app.splash.ShowSplashScreenEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.core.context.GlobalContext
import ui.SpinnerController

abstract class GameFragment : Fragment() {
    /**
     * Resolved through Koin only on the first read of value, so the repository is looked up when
     * getGameState is first called.
     */
    private val gameState: Lazy<LauncherRepository> = inject()
    fun getGameState(): LauncherRepository {
        return gameState.value
    }

    private val environment: Lazy<EnvironmentConfig> = inject()

    private val userSession: Lazy<CounterState> = inject()

    private val navigation: Lazy<NavBarController> = inject()
    fun getNavigation(): NavBarController {
        return navigation.value
    }

    private val loadTracker: Lazy<GameSessionTracker> = inject()
    fun getLoadTracker(): GameSessionTracker {
        return loadTracker.value
    }

    private val bookmarks: Lazy<SettingsStore> = inject()

    private val preloader: Lazy<ProcessPreloader> = inject()

    private val appSettings: Lazy<RemoteConfigHelper> = inject()
    var currentGameKey = ""

    /**
     * Kept as fields so the same instances can be removed again in onDestroy, loadGame and
     * releaseWebViews; removing a listener only works with the instance that was added.
     */
    private val focusListener = FocusChangeHandler()
    private val layoutListener = LayoutChangeListener(0, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity re-creation.
        retainInstance = true
        getNavigation().setItems(R.id.game, homeTabIds)
        // Registration is checked here and again in onViewCreated and onStart because EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Resumes a shared web view that may be left from an earlier instance; nothing happens
        // while it is null.
        lifecycleScope.launch {
            gameWebView?.onResume()
        }
        logLaunch()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    /**
     * Static for the whole process, so every GameFragment instance shares one game view, one chat
     * view and the loading flag.
     */
    companion object {
        @JvmField
        var gameWebView: GameWebView? = null
        @JvmField
        var overlayView: ChatWebView? = null
        /**
         * Survives view re-creation; trackScreen reads it to bring the loading screen back on a
         * new view.
         */
        @JvmField
        var loadingVisible = false
        val homeTabIds = setOf("home")
    }

    override fun onDestroy() {
        super.onDestroy();
        // Clearing query and currentLauncher below makes the next loadGame treat any game as new
        // and load its URL again.
        getLoadTracker().endSession();
        val launcher = getGameState().currentLauncher;
        val webView = gameWebView;
        if ((launcher != null) && launcher.isArcade && (webView != null)) {
            // Arcade games are told they are suspended before their listeners are removed.
            webView.onGameSuspended(null)
        }
        if (webView != null) {
            webView.removeOnLayoutChangeListener(layoutListener)
            webView.onFocusChangeListener = null
        }
        getGameState().query = ""
        getGameState().currentLauncher = null;
        // CloseGameEvent is posted before unregistering, so the event is still delivered if this
        // fragment has a subscriber for it.
        EventBus.getDefault().post(CloseGameEvent())
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView();
        view?.apply {
            // The shared views are removed so a later view of this or another fragment can add
            // them; a view with a parent cannot be added again.
            val gameContainer: FrameLayout? = findViewById(R.id.game)
            gameContainer?.run {
                removeView(gameWebView)
                if (overlayView != null) {
                    removeView(overlayView)
                }
            }
        }
        // Rebinding to the application context keeps the static web views from holding the
        // activity whose view is being destroyed.
        for (shared in listOf(gameWebView, overlayView)) (shared?.context as? MutableContextWrapper)?.baseContext = requireContext().applicationContext
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    override fun onPause() {
        val webView = gameWebView;
        if (webView != null) {
            // The web view is paused before the fragment's own pause work.
            webView.onPause()
        }
        super.onPause();
    }

    override fun onResume() {
        super.onResume();
        val webView = gameWebView;
        if (webView != null) {
            webView.onResume()
        }
    }

    override fun onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        val selectedTab = getNavigation().currentDestinationId;
        // The game loads only when the navigation currently shows the game or the utility web view
        // destination.
        if ((selectedTab == R.id.game) || (selectedTab == R.id.utility_web_view)) {
            loadGame()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Remote debugging of web content is turned on in every environment except the one named
        // "live".
        if (environment.value.getProfile().environmentName != "live") {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        trackScreen()
    }

    fun loadGame() {
        val launcher = getGameState().currentLauncher ?: return;
        // The settings menu item shows only for legacy arcade launchers whose hasSettings is not
        // false, so a null value still shows it; for legacy non-arcade launchers the item is left
        // unchanged.
        if (launcher.useLegacyGameConnection()) {
            if (launcher.isArcade) {
                val settingsLauncher = getGameState().currentLauncher
                if (settingsLauncher != null && settingsLauncher.getSettings().hasSettings != false) {
                    getNavigation().showMenuItem("settings")
                } else {
                    getNavigation().hideMenuItem("settings")
                }
            }
        } else {
            getNavigation().hideMenuItem("settings")
        }
        preloader.value.save()

        val url = getGameState().currentLauncher?.resolvedLaunchUrl ?: "";
        val u = Uri.parse(url);
        val history = bookmarks.value.history;
        val hashMap = history.currentName;
        // The saved bookmark is read from club under the current history name; an empty name gives
        // an empty bookmark.
        val key = if (hashMap.isEmpty()) ""
        else bookmarks.value.club.optString(hashMap, "")

        // Slashes are stripped because the bookmark becomes the URL fragment below.
        val bookmark = key.replace("/", "");

        val b = u.buildUpon();
        val integerQuote = userSession.value.getCount();
        b.appendQueryParameter("userId", integerQuote.toString());
        b.appendQueryParameter("crossCheck", userSession.value.pageIndex.toString());
        b.appendQueryParameter("host", "android")
        b.appendQueryParameter("deviceId", DeviceInfo.deviceId);
        b.appendQueryParameter("deviceType", "MobileApp");
        b.appendQueryParameter("env", environment.value.getProfile().environmentName);
        b.appendQueryParameter("version", BuildInfo.version());
        b.appendQueryParameter("skin", (getGameState().currentLauncher?.gameId ?: ""));
        b.appendQueryParameter("game", (getGameState().currentLauncher?.gameId ?: ""));
        b.appendQueryParameter("sessionResumptionAuthId", environment.value.displayName);
        b.appendQueryParameter("shell", "bingo")
        b.appendQueryParameter("username", userSession.value.label);

        // Unless the remote flag is set, Danish and Swedish use the game's codes, so a da_DK
        // device sends "dk-dk" and with the flag set it sends "da-dk".
        val language: String = if (appSettings.value.getBoolean("use_app_locale_for_game")) {
            AppLocale.locale.language
        } else {
            when (AppLocale.locale.language) {
                "da" -> "dk"
                "sv" -> "se"
                else -> AppLocale.locale.language
            }
        }

        b.appendQueryParameter("locale", "$language-${AppLocale.locale.country.lowercase()}")
        // Add the operator only if the launch URL does not already carry one.
        val currentOperator: String? = u.getQueryParameter("operator");
        // An operator is appended only when the launch URL has none and the launcher settings give
        // a non-empty one.
        if (currentOperator.isNullOrEmpty()) {
            if (!(getGameState().currentLauncher?.getSettings()?.operator ?: "").isNullOrEmpty()) {
                b.appendQueryParameter("operator", getGameState().currentLauncher?.getSettings()?.operator)
            }
        }

        getGameState().currentLauncher?.let {
            // Non-arcade launchers always send a variant, "bingo" when settings give none.
            if (!it.isArcade) {
                val av = it.getSettings()?.variant ?: "";
                b.appendQueryParameter("variant", av.ifEmpty { "bingo" });
            }
        }

        b.encodedFragment(bookmark);
        val newUrl = b.build().toString();
        // False when the current launcher's name equals query, which is set after each load; for
        // example, query "slots" and launcher "slots" means the loaded page is reused instead of
        // loaded again.
        val loadUrl = !(getGameState().currentLauncher != null && getGameState().currentLauncher!!.name == getGameState().query);
        // Non-legacy and bingo launchers get a fresh web view for each new URL; other launchers
        // keep one view and create it only when none exists.
        val requiresDynamicWebView = !launcher.useLegacyGameConnection() || launcher.isBingo;
        if ((!requiresDynamicWebView || !loadUrl) && (gameWebView == null)) {
            gameWebView = GameWebView(MutableContextWrapper(requireContext()));
            gameWebView!!.onFocusChangeListener = focusListener;
            gameWebView!!.addOnLayoutChangeListener(layoutListener);
        } else if (requiresDynamicWebView && loadUrl) {
            releaseWebViews();
            gameWebView = GameWebView(MutableContextWrapper(requireContext()));
            gameWebView!!.onFocusChangeListener = focusListener;
            gameWebView!!.addOnLayoutChangeListener(layoutListener);
        }
        // Removing before adding keeps the layout listener from being registered twice on a reused
        // view.
        gameWebView?.let {
            it.onFocusChangeListener = focusListener
            it.removeOnLayoutChangeListener(layoutListener)
            it.addOnLayoutChangeListener(layoutListener)
        }
        // Only legacy arcade launchers get the chat overlay, created once and tied to the current
        // game view.
        if (launcher.useLegacyGameConnection() && launcher.isArcade && overlayView == null) {
            overlayView = ChatWebView(MutableContextWrapper(requireContext()), gameWebView)
        }
        // The shared web views work in this screen's activity while they show, so no activity that
        // is gone is kept by them.
        for (shared in listOf(gameWebView, overlayView)) (shared?.context as? MutableContextWrapper)?.baseContext = requireContext()
        // Views are added only when they have no parent, since addView throws for a child that is
        // already attached elsewhere.
        requireView().findViewById<FrameLayout>(R.id.game)?.apply {
            gameWebView?.let {
                if (it.parent == null) addView(it);
            }
            if (overlayView != null && overlayView?.parent == null) {
                addView(overlayView);
            }
            // The game container is brought forward only while LordeZo has no pending URL.
            if (LordeZo.pendingUrl.length <= 0)
                bringToFront();
        }
        // With the same game still loaded, or an empty URL, the page is not reloaded; the game is
        // resumed only when its name matches query.
        if (!loadUrl || newUrl.isEmpty()) {
            if (getGameState().currentLauncher?.name == getGameState().query) {
                gameWebView?.onGameResumed(null)
            }
            EventBus.getDefault().post(LoginWebView())
        } else {
            // The previous session ends before the tracker counters are reset for the new one.
            getLoadTracker().endSession()
            gameWebView?.loadUrl(newUrl)
            EventBus.getDefault().post(ShowGameLoadingSpinnerEvent())
            getLoadTracker().apply {
                resetCounters()
                sessionStartTime = Calendar.getInstance().time
                if (SyvanexApplication.appContext != null) {
                    val eventProperties = Bundle()
                    launcherRepository.value.currentLauncher?.apply {
                        eventProperties.putString("game", id);
                    }
                    AnalyticsLogger.logEvent("start_game_session", eventProperties)
                    val settings = GlobalContext.get().get<SettingsStore>()
                    var appState = ""

                    launcherRepository.value.currentLauncher?.apply {
                        // Hyphens and spaces in the display name become underscores, so "Big
                        // Win-Slots" gives the property "sound_enabled_Big_Win_Slots".
                        appState = displayName?.replace("-", "_")?.replace(" ", "_") ?: ""
                    }

                    val sounds = "sound_enabled_$appState"
                    val soundKey = settings.history.currentName
                    // Sound and music default to "true" when there is no current history name or
                    // no stored value for it.
                    val soundEnabled = if (soundKey.isNotEmpty()) settings.sounds[soundKey] ?: true else true
                    AnalyticsLogger.setUserProperty(sounds, soundEnabled.toString())

                    val music = "music_enabled_$appState"
                    val musicKey = settings.history.currentName
                    val musicEnabled = if (musicKey.isNotEmpty()) settings.music[musicKey] ?: true else true
                    AnalyticsLogger.setUserProperty(music, musicEnabled.toString())
                }
            }
            logLaunch()
        }

        getGameState().currentLauncher?.run {
            // Recording the name here makes the next loadGame for the same launcher skip the
            // reload.
            getGameState().query = name;
            var mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            // Bingo games pan the window for the soft keyboard, and other games resize it.
            if (isBingo)
                mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            requireActivity().window.setSoftInputMode(mode);
        }
        overlayView?.loadChatUrl()

        getGameState().currentLauncher?.apply {
            // Launchers that unlock orientation free rotation; otherwise, on phones where rotation
            // was allowed, the app locks back to portrait and clears the flag, and tablets keep
            // their setting.
            if (getSettings().unlockDeviceOrientation) {
                RotationState.rotationAllowed = true
                SyvanexApplication.currentActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else if (!AppUtils.isTabletDevice() && RotationState.rotationAllowed) {
                RotationState.rotationAllowed = false
                SyvanexApplication.currentActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    // Log the game selected by the user.
    private fun logLaunch() {
        // Called from onCreate and after every fresh URL load, and does nothing without a current
        // launcher.
        getGameState().currentLauncher?.apply {
            val eventProperties = Bundle()
            eventProperties.putString("game", displayName)
            AnalyticsLogger.logEvent("launch_game", eventProperties)
        }
    }

    private fun showLoadingScreen() {
        // Returns early only for non-legacy launchers; with no launcher the screen is still shown.
        if (getGameState().currentLauncher?.useLegacyGameConnection() == false) return

        // Set loading background based on the game's configuration.
        getGameState().colors?.apply {
            // Several configured colors give a top-to-bottom gradient; a single color is set as a
            // plain background.
            if (count() > 1) {
                loadingView.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this)
            } else {
                loadingView.setBackgroundColor(this.first())
            }
        }

        val loadingIcon = loadingView.findViewById<ImageView>(R.id.loadingIcon)
        loadingIcon.visibility = View.GONE
        getGameState().currentLauncher?.apply {
            // Looks up a bundled drawable named from the launcher name, so "big-win" looks for
            // "splash_big_win"; getIdentifier returns 0 when none exists, and the app logo is used
            // instead.
            val gameId = name.replace("-", "_")
            val splashResource = requireContext().resources.getIdentifier("splash_$gameId", "drawable", SyvanexApplication.appContext?.packageName)
            val icon = if (splashResource == 0) R.drawable.syvanex_logo else splashResource
            var splashUrl = splashUrl
            // Without a splash URL, the image path is built from the environment's getEmail value,
            // the lobby-icons folder, the launcher name and the remote version query.
            if (splashUrl.isEmpty()) {
                val bv = environment.value.getEmail()
                val versionQuery = GlobalContext.get().get<RemoteConfigHelper>().versionQuery
                splashUrl = "$bv/lobby-icons/${name}.png${versionQuery}"
            }
            SyvanexApplication.currentActivity?.let {
                // The bundled drawable shows as placeholder until the remote image arrives, and
                // Glide caches both original and resized data on disk.
                Glide.with(it)
                        .load(splashUrl)
                        .placeholder(icon)
                        .override(-1, -1)
                        .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(false).build()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(loadingIcon)
                loadingIcon.visibility = View.VISIBLE
            }
        }

        loadingView.visibility = View.VISIBLE
        loadingView.bringToFront()
        // Stored in the static flag so trackScreen can restore the screen after the view is
        // re-created.
        loadingVisible = true
    }

    /**
     * Assigned only in trackScreen, so showLoadingScreen throws if it runs before onViewCreated.
     */
    lateinit var loadingView: View

    private fun trackScreen() {
        loadingView = requireView().findViewById(R.id.gameLoadingLayout)
        if (loadingVisible) {
            showLoadingScreen()
        } else {
            loadingView.visibility = View.GONE
        }
        val gameName = getGameState().currentLauncher?.displayName;
        // The screen name embeds the game's display name, or "null" without a launcher.
        val screenName = "Game Screen ($gameName)";
        val c = this::class.java
        AnalyticsLogger.logScreenView(screenName, c.simpleName);
    }

    fun releaseWebViews() {
        // The chat view is destroyed first because it was built around the game view.
        overlayView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        overlayView = null
        gameWebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.stopLoading()
            it.removeOnLayoutChangeListener(layoutListener)
            it.onFocusChangeListener = null
            it.clearHistory()
            it.clearCache(true)
            it.destroy()
        }
        // Nulling both static fields makes the next loadGame create new views.
        gameWebView = null
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSplashScreen(event: ShowSplashScreenEvent) {
        showLoadingScreen()
    }

    @Subscribe
    fun onHideLoadingSpinnerEvent(event: HideLoadingSpinnerEvent) {
        // Delivered on the posting thread, since this subscription sets no thread mode.
        SyvanexApplication.currentActivity?.let {
            SpinnerController.update(10, it)
        }
    }

    @Subscribe
    fun onGameLoadComplete(event: GameLoadCompleteEvent) {
        loadingVisible = false
        // Posted to the UI thread because this handler runs on whichever thread posted the event.
        SyvanexApplication.currentActivity?.runOnUiThread(HideLoadingViewRunnable(this))
        getGameState().query = getGameState().currentLauncher?.name ?: "";
        getLoadTracker().apply {
            // The trace is stopped only when onShowGameLoadingSpinner started one, and tracking is
            // switched off either way.
            if (sessionTracking) {
                performanceTrace?.stop()
            }
            sessionTracking = false;
        }
    }

    @Subscribe
    fun onGameOpened(event: GameOpenedEvent) {
        trackScreen()
        loadGame()
    }

    // Show the loading spinner to indicate the game is loading.
    @Subscribe
    fun onShowGameLoadingSpinner(event: ShowGameLoadingSpinnerEvent) {
        showLoadingScreen()

        getLoadTracker().apply {
            // A new "game_load" trace, tagged with the game's display name, starts each time the
            // spinner event arrives.
            performanceTrace = Firebase.performance.newTrace("game_load");
            launcherRepository.value.currentLauncher?.apply { performanceTrace?.putAttribute("game", displayName); }
            performanceTrace?.start()
            sessionTracking = true
        }
    }

    // Set the saved bookmark.
    @Subscribe
    fun onSetBookmarkEvent(event: SetBookmarkEvent) {
        val store = bookmarks.value
        val value = event.key
        val userKey = store.history.currentName
        // Nothing is saved without a current history name; loadGame reads this entry back as the
        // URL fragment.
        if (userKey.isNotEmpty()) {
            store.club.put(userKey, value)
        }
    }

    // Handle the close webview broadcast.
    @Subscribe
    fun onWebViewClosed(event: LordeZoClosedEvent) {
        // Move the game container back to the front.
        requireView().findViewById<FrameLayout>(R.id.game)?.run { bringToFront() }
    }

    @Subscribe
    fun onLaunchGame(event: LaunchGameEvent) {
        getLoadTracker().endSession();
        getGameState()
        throw NullPointerException()
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        // Clearing query forces the next load to fetch the URL again; the views are only detached,
        // not destroyed.
        getGameState().query = ""
        getLoadTracker().endSession()
        view?.apply {
            val gameContainer: FrameLayout? = findViewById(R.id.game)
            gameContainer?.apply {
                gameWebView?.let {
                    if (indexOfChild(it) != -1) {
                        removeView(gameWebView)
                    }
                }
                overlayView?.let {
                    if (indexOfChild(it) != -1) {
                        removeView(overlayView)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshGameEvent) {
        // The loading screen shows at once, and the reload is queued on the web view's message
        // queue.
        gameWebView?.run {
            showLoadingScreen();
            post { reload() }
        }
    }

    @Subscribe
    fun onShowLoadingSpinnerEvent(event: MessageHolder) {
        // Example: message "x" shows "LoadingSpinner:x:Android".
        val message = "LoadingSpinner:" + event.message + ":" + "Android"
        SyvanexApplication.currentActivity?.runOnUiThread { SpinnerController.show(message) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLordeZoClosed(event: LordeZoClosedEvent) {
        if (!AppUtils.isTabletDevice()) {
            val isLandscape: Boolean = SyvanexApplication.currentActivity?.run {
                val configuration = resources?.configuration;
                configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            } ?: false
            if (isLandscape && getNavigation().currentDestinationId == R.id.game) {
                EventBus.getDefault().post(ReturnToGameEvent())
                return
            }
        }
        EventBus.getDefault().post(CloseGameEvent())
    }
}
