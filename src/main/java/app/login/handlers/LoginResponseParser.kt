/*
 * Interprets a login response JSON object entirely in its constructor, so creating an instance
 * performs the whole action. A nonzero userId counts as success. The parser then copies fields
 * into the injected CounterState and ProfileSession, saves settings, tags the crash reporter with
 * the user, notifies alert acknowledgements, forwards the push token and posts a successful
 * LoginResultEvent. Otherwise it posts a failure event that names the exception type when one is
 * present, or "parse_error" when not.
 */
package app.login.handlers

import app.alerts.AlertAcks
import app.events.LoginResultEvent
import app.inject.SettingsStore
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import login2.ProfileSession
import login2.CounterState
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.google.firebase.messaging.FirebaseMessaging
import com.syvanex.services.pushnotifications.PushNotificationService
import org.json.JSONObject
import org.koin.core.context.GlobalContext

/**
 * Parses the login response and updates the user and session state.
 */
class LoginResponseParser(response: JSONObject) {

    init {
        // optInt returns 0 for a missing or unparsable userId, so both cases fall into the failure
        // branch.
        if (response.optInt("userId", 0) != 0) {
            // Success — update state
            val counterState = GlobalContext.get().get<CounterState>()
            // These getInt and getString calls throw JSONException if a key is missing, which
            // leaves the fields already assigned in place and posts no event.
            counterState.count.intValue = response.getInt("userId")
            counterState.pageIndex = response.getInt("crossCheck")
            counterState.label = response.getString("username")
            counterState.retries = response.getInt("site")
            counterState.setSelectedIndex(response.getInt("totalBalanceAsPence"))
            counterState.errors = response.getInt("userType")
            counterState.attempts = response.getInt("numberOfDeposits")
            counterState.loading = response.optBoolean("userMustAcceptTermsAndConditions", false)

            val session = GlobalContext.get().get<ProfileSession>()
            session.token = response.getString("singleUseAuthId")
            session.displayName = response.getString("sessionResumptionAuthId")

            // Session timer (ms since last activity)
            val timerMs = System.currentTimeMillis() -
                    response.optDouble("sessionTimer", 0.0).toLong()
            // sessionTimer is subtracted from the current time: a value of 60000 at time 1,000,000
            // stores 940000, and a missing value stores the current time itself.
            counterState.timer.longValue = timerMs

            counterState.cancelled = response.optBoolean("postLoginRequiredAction", false)

            session.pending = response.optBoolean("userNeedsPostLoginRedirect", false)

            // An empty page name falls back to the full URL, so the page name wins when both are
            // present and an empty string results when neither is.
            var redirectUrl = response.optString("postLoginRedirectPageName", "")

            if (redirectUrl.length == 0) {
                redirectUrl = response.optString("postLoginRedirectFullUrl", "")
            }
            session.avatarUrl = redirectUrl

            session.fromCache = false

            val store = GlobalContext.get().get<SettingsStore>()

            store.save()

            CrashReporter.getInstance().setUserId(counterState.getCount().toString())
            CrashReporter.getInstance().setCustomKey("username", counterState.label)
            CrashReporter.getInstance().setCustomKey("environment", session.profile.environmentName)
            AlertAcks.onLogin()

            val pushService = GlobalContext.get().get<PushNotificationService>()
            // The token arrives asynchronously, so onNewToken may run after the success event
            // below has been posted.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                pushService.onNewToken(token)
            }

            EventDispatcher.getDefault().post(LoginResultEvent(true))

        } else {
            // Error — check for exception in response
            if (response.has("exception")) {
                val exc = response.getJSONObject("exception")
                if (exc.has("type")) {
                    // A missing or JSON-null redirectUrl becomes an empty string.
                    val redirect = if (response.has("redirectUrl") && !response.isNull("redirectUrl")) {
                        response.getString("redirectUrl")
                    } else {
                        ""
                    }

                    // Status 455 posts a fixed reason name instead of the exception type.
                    if (response.has("statusCode") && response.getInt("statusCode") == 455) {
                        EventDispatcher.getDefault().post(LoginResultEvent("Gamstop", redirect, false))
                    } else {
                        // Keeps the text before the first comma, then its last dot-separated
                        // segment, so "a.b.AuthException, extra" yields "AuthException".
                        val parts = exc.getString("type").split(",")[0].split(".")
                        EventDispatcher.getDefault().post(LoginResultEvent(parts[parts.size - 1], redirect, false))
                    }
                } else {
                    // An exception without a type and a response without any exception both report
                    // parse_error.
                    EventDispatcher.getDefault().post(LoginResultEvent(false, "parse_error"))
                }
            } else {
                EventDispatcher.getDefault().post(LoginResultEvent(false, "parse_error"))
            }
        }
    }
}
