/*
 * Hosts the external chat page in a WebView placed below or over the game view, and keeps its
 * position and height in step with app events. Most event handlers only change the chatHidden and
 * chatFullscreen flags and then call requestChatLayout, which runs a DispatchRunnable on the
 * current activity's UI thread. updateLayout turns those flags and the game view's target height
 * into y and height. postLayoutUpdate is the delayed, orientation-aware path through ViewRunnable.
 * The view registers with EventBus and the default SharedPreferences in init and unregisters from
 * both in destroy.
 */
package app.bridge

import com.syvanex.R
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import app.config2.DispatchRunnable
import app.main.HomeActivity
import com.syvanex.SyvanexApplication
import app.events.AppResumedEvent
import app.events.KeyboardChangeEvent
import app.events.LoadingViewHiddenEvent as LoadingSpinnerHiddenEvent
import app.events.LogoutEvent
import chatevents.SetChatToDefaultEvent
import chatevents.SetChatToFullscreenEvent
import chatevents.SetChatToHiddenEvent
import chatevents.SendChatMessageEvent
import app.inject.RemoteConfigHelper
import app.events.game.GameResizeRequestEvent as GameSizeChangedEvent
import app.events.navigation.StatusBarChangedEvent
import launcher.LauncherRepository
import login2.CounterState
import login2.ProfileSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import android.preference.PreferenceManager
import android.os.Looper as MainLooper
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class ChatWebView(
    context: Context,
    gameView: GameWebView?,
) : WebView(context), KoinComponent, SharedPreferences.OnSharedPreferenceChangeListener {
    var gameView: GameWebView? = gameView

    /**
     * Koin lookups are lazy and synchronized, so each dependency is resolved on first use, and the
     * first uses happen in loadChatUrl during init.
     */
    private val userModel: CounterState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private val gameModel: LauncherRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    private val sessionModel: ProfileSession by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    var chatFullscreen = false
    var chatLoaded = false
    var chatHidden = false
    /**
     * Stays -1 until init records the real orientation. It is compared with the current
     * orientation on layout changes and refreshed on app resume.
     */
    var lastOrientation = -1

    companion object {
        fun updateLayout(activity: HomeActivity, chatWebView: ChatWebView) {
            with(chatWebView) {
                val rect = Rect()
                // The nav host's visible rect gives the full height the chat can occupy.
                activity.findViewById<View>(R.id.nav_host_fragment).getLocalVisibleRect(rect)

                // For a bingo launcher the chat is parked at the bottom edge of that area whatever
                // the flags say, and its layout params are left as they are.
                if (gameModel.currentLauncher?.isBingo == true) {
                    chatWebView.y = rect.height().toFloat()
                } else {
                    // Hidden is tested before fullscreen, so a hidden chat stays at the bottom
                    // even with chatFullscreen set. Otherwise the chat starts where the game
                    // view's target height ends, or at 0 when there is no game view.
                    y = if (chatHidden) rect.height().toFloat() else if (chatFullscreen) 0f else gameView?.targetHeight?.toFloat() ?: 0f

                    // A positive HomeActivity.counter is reduced by the bottom bar's height,
                    // leaving only the extra margin to subtract. For example, a counter of 300 and
                    // a 200 px bar give 100.
                    var navMargin = HomeActivity.counter
                    if (navMargin > 0) {
                        activity.findViewById<ComposeView>(R.id.bottomNavBar)?.let {
                            navMargin -= it.height
                        }
                    }

                    // The chat fills the rest of the area. With a 2000 px rect, y at 800 and
                    // navMargin at 100, the chat gets 1100 px.
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rect.height() - navMargin - y.toInt())
                }
            }
        }

        fun resetChatToDefault(chatWebView: ChatWebView) {
            chatWebView.requestChatLayout()
        }
    }

    init {
        val webViewClient = ChatWebViewClient(context, this)

        settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            mediaPlaybackRequiresUserGesture = false
            blockNetworkLoads = false
            allowFileAccess = false
            allowContentAccess = true
        }

        this.webViewClient = webViewClient
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // The page calls into native code through the object named AppConnection.
        addJavascriptInterface(ChatJsBridge(this), "AppConnection")

        // The orientation is recorded before the layout listener is added, so LayoutChangeListener
        // kind 1 does not treat the first layout pass as an orientation change.
        lastOrientation = resources.configuration.orientation
        addOnLayoutChangeListener(LayoutChangeListener(1, this))

        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)

        EventBus.getDefault().register(this)

        requestChatLayout()
        loadChatUrl()
    }

    @Suppress("DEPRECATION")
    fun loadChatUrl() {
        // The page loads only once per login. onLogout clears chatLoaded, so the next call
        // rebuilds the URL with the new session values.
        if (!chatLoaded) {
            val chatUrl = GlobalContext.get().get<RemoteConfigHelper>().getString("external_chat_url")

            // Uri.Builder percent-encodes the parameters. skin and game both carry the launcher's
            // gameId, which is empty when no launcher is set.
            val query = Uri.Builder()
                .appendQueryParameter("userId", userModel.getCount().toString())
                .appendQueryParameter("crossCheck", userModel.pageIndex.toString())
                .appendQueryParameter("host", "android")
                .appendQueryParameter("deviceType", "MobileApp")
                .appendQueryParameter("env", sessionModel.getProfile().environmentName)
                .appendQueryParameter("skin", gameModel.currentLauncher?.gameId ?: "")
                .appendQueryParameter("game", gameModel.currentLauncher?.gameId ?: "")
                .appendQueryParameter("sessionResumptionAuthId", sessionModel.displayName)
                .build()

            loadUrl("$chatUrl?${query.encodedQuery!!}")
        }

        chatLoaded = true
    }

    fun callChatScript(script: String) {
        // Every script runs as a member of window.chat, and its result is discarded.
        evaluateJavascript("window.chat.$script", null)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the chat size and colour keys are forwarded. Missing values fall back to 2 and 0,
        // and both are sent to the page as quoted strings.
        if (key == "chatsize") {
            val size = sharedPreferences?.getInt(key, 2)
            callChatScript("onChatSizeUpdate('$size')")
        } else if (key == "chatcolour") {
            val colour = sharedPreferences?.getInt(key, 0)
            callChatScript("onChatColourUpdate('$colour')")
        }
    }

    override fun destroy() {
        super.destroy()

        // This balances the registrations made in init. Without it, the preference store and
        // EventBus keep references to the destroyed view and keep delivering to it.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
        EventBus.getDefault().unregister(this)
    }

    fun requestChatLayout() {
        val activity = SyvanexApplication.currentActivity

        // Does nothing when no activity is current; otherwise the layout work runs on the UI
        // thread.
        activity?.runOnUiThread(
            DispatchRunnable(activity, 4, this)
        )
    }

    fun postLayoutUpdate() {
        // After 100 ms, ViewRunnable action 0 hops to the UI thread and places the view by
        // orientation. This handler is passed along for ViewRunnable's own follow-up post.
        val handler = Handler(MainLooper.getMainLooper())

        handler.postDelayed(
            ViewRunnable(this, handler, 0),
            100
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // On a 1000 px wide view, touches at x ≤ 75 take this branch. Every other touch stops
            // the parent from intercepting, and every event still reaches the WebView.
            if (event.x <= width * 0.075) {  // touches near the left edge are left to the parent
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }

        return super.onTouchEvent(event)
    }

    @Subscribe
    fun onAppResumed(event: AppResumedEvent) {
        postLayoutUpdate()

        lastOrientation = resources.configuration.orientation
    }

    @Subscribe
    fun onLoadingSpinnerHidden(event: LoadingSpinnerHiddenEvent) {
        requestChatLayout()
    }

    @Subscribe
    fun onKeyboardChange(event: KeyboardChangeEvent) {
        requestChatLayout()
    }

    @Subscribe
    fun setChatToDefault(event: SetChatToDefaultEvent) {
        chatHidden = false
        chatFullscreen = false
        requestChatLayout()

        // A second layout pass runs 50 ms after the immediate one.
        Handler(MainLooper.getMainLooper()).postDelayed(
            { resetChatToDefault(this) },
            50
        )
    }

    @Subscribe
    fun setChatToFullscreen(event: SetChatToFullscreenEvent) {
        // chatHidden is not cleared, so a hidden chat stays hidden until setChatToDefault runs.
        chatFullscreen = true
        requestChatLayout()
    }

    @Subscribe
    fun setChatToHidden(event: SetChatToHiddenEvent) {
        chatHidden = true
        requestChatLayout()
    }

    @Subscribe
    fun onGameSizeChanged(event: GameSizeChangedEvent) {
        // Lays out now and also queues the delayed, orientation-aware pass.
        requestChatLayout()
        postLayoutUpdate()
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        // Replaces the chat page with a blank grey document.
        loadData("<!doctype html><html lang=\"en\"><head><meta charset=\"UTF-8\"><style>body {background-color:#EEEEEE}</style></head><body><div></div></body></html>", "text/html", null)

        chatLoaded = false
    }

    /**
     * ThreadMode.MAIN is used because evaluateJavascript must run on the UI thread. event.message
     * is run as a window.chat call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendChatMessage(event: SendChatMessageEvent) {
        callChatScript(event.message)
    }

    @Subscribe
    fun onStatusBarChanged(event: StatusBarChangedEvent) {
        requestChatLayout()
    }
}
