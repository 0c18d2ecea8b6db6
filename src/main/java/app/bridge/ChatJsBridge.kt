package app.bridge

import org.koin.core.context.GlobalContext
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import app.analytics.AnalyticsLogger
import app.analytics.GameSessionTracker
import chatevents.SetChatToDefaultEvent as ChatDefaultSizeEvent
import chatevents.SetChatToFullscreenEvent as ChatFullscreenEvent
import chatevents.SetChatToHiddenEvent as ChatHiddenEvent
import app.events.chat.ShowBroadcastEvent
import app.ui.UiHelpers
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.syvanex.SyvanexApplication
import login2.CounterState
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * JavaScript interface exposed to the chat WebView.
 */
class ChatJsBridge(
    private val chatView: ChatWebView
) : KoinComponent {

    /**
     * Resolved lazily on first use through the Koin instance returned by getKoin.
     */
    private val user: CounterState by inject()

    // Chat interaction counters, injected from Koin
    private val chatStats: GameSessionTracker by inject()

    /**
     * Request method for WebView to get device/app information
     *
     * Supported queryType values:
     * - "username": Returns the current username
     * - "device-rating": Returns the device rating
     * - "client-type-id": Returns the client type ID
     * - "orientation": Returns the device orientation
     * - "user-preferences": Returns the user preferences JSON
     *
     * @param queryType The type of information requested
     * @return The requested information as a String, or an empty string for unknown types
     */
    @JavascriptInterface
    fun request(queryType: String?): String {
        return when (queryType) {
            "username" -> {
                val name = user.label
                name
            }

            "device-rating" -> {
                "MID"
            }

            "client-type-id" -> {
                // "71" or "61" prefix followed by up to four digits of the OS version
                val coreVersion = Build.VERSION.RELEASE
                val core = coreVersion.replace(".", "")
                val appName = if (com.bumptech.glide.AppUtils.isTabletDevice()) "71" else "61"
                // For release "14.0.1" the digits are "1401", giving "711401" or "611401"; a
                // release "9" gives "719" or "619".
                appName + core.subSequence(0, minOf(4, core.length))
            }

            "orientation" -> {
                val activityRef = SyvanexApplication.currentActivity
                // A missing current activity, or an undefined orientation, reports "unknown".
                val orientation = when (activityRef?.resources?.configuration?.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> "portrait"
                    Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                    else -> "unknown"
                }
                orientation
            }

            "user-preferences" -> {
                val jsonSettings = UiHelpers.buildSettingsJson()
                jsonSettings
            }

            else -> ""
        }
    }

    /**
     * Handles analytics events sent from the chat page.
     *
     * Supported events:
     * - "chat-send-message": counts a sent chat message
     * - "chat-change-room": logs the room change when a room is given
     *
     * @param data The event as a JSON string
     */
    @JavascriptInterface
    fun logAnalytics(data: String) {
        // Malformed JSON or a missing "event" key throws JSONException out of this call; unknown
        // events are ignored.
        val json = JSONObject(data)
        val eventType = json.getString("event")
        when (eventType) {
            "chat-send-message" -> {
                // Count sent chat messages
                chatStats.chatInteractions++
            }

            "chat-change-room" -> {
                // The room is logged only when an app context exists and the payload names a room.
                if (SyvanexApplication.appContext != null && json.has("room")) {
                    val bundle = Bundle().apply {
                        putString("room_name", json.getString("room"))
                    }
                    AnalyticsLogger.logEvent("change_chat_room", bundle)
                }
            }
        }
    }

    @JavascriptInterface
    fun gameLoadComplete(connectionType: String) {
    }

    @JavascriptInterface
    fun setUserPreference(preference: String, value: String, sendToServer: Boolean) {
        UiHelpers.saveSetting(value, preference)
    }

    /**
     * Called on a WebView background thread, not the UI thread; only an event is posted here.
     */
    @JavascriptInterface
    fun setChatDefaultSize() {
        // Default-size requests are dropped while the chat is hidden; fullscreen and hidden
        // requests always post.
        if (!chatView.chatHidden) {
            EventDispatcher.getDefault().post(ChatDefaultSizeEvent())
        }
    }

    @JavascriptInterface
    fun setChatFullscreen() {
        EventDispatcher.getDefault().post(ChatFullscreenEvent())
    }

    @JavascriptInterface
    fun setChatHidden() {
        EventDispatcher.getDefault().post(ChatHiddenEvent())
    }

    @JavascriptInterface
    fun onJackpotWinner(username: String, prize: String, game: String) {
        // Same event as promo alerts; the final false marks a jackpot win.
        EventDispatcher.getDefault().post(ShowBroadcastEvent(game, username, prize, false))
    }

    @JavascriptInterface
    fun onPromoAlert(username: String, prize: String, game: String) {
        // True marks a promo alert rather than a jackpot win.
        EventDispatcher.getDefault().post(ShowBroadcastEvent(game, username, prize, true))
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
