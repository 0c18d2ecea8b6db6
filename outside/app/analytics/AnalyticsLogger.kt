package app.analytics

import android.os.Bundle
import com.google.android.gms.internal.measurement.j0_2
import com.google.android.gms.internal.measurement.l0_2
import com.google.android.gms.internal.measurement.q0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import common.DependencyGraph
import crashreporting.CrashReporter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import session.AppState
import session.UserSession

/**
 * Utility class for logging Firebase Analytics events.
 */
object AnalyticsLogger: KoinComponent {

    /**
     * The default lazy mode is also synchronized. All three lookups wait until first use, so the
     * object can load before Koin holds UserSession or AppState.
     */
    private val analyticsLazy = lazy { Firebase.analytics }
    private val userSessionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ getKoin().get<UserSession>() }
    private val environmentLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ getKoin().get<AppState>() }

    /**
     * Get the Firebase Analytics instance.
     */
    @JvmStatic
    fun getAnalytics(): FirebaseAnalytics {
        return analyticsLazy.value
    }

    /**
     * Log a custom event to Firebase Analytics.
     *
     * @param eventName The name of the event to log
     * @param params The parameters to attach to the event
     */
    @JvmStatic
    fun logEvent(eventName: String, params: Bundle) {
        val client = getAnalytics().a
        client.e(q0_2(client, null, eventName, params, false))
    }

    /**
     * Log a screen view event to Firebase Analytics.
     *
     * @param screenName The name of the screen being viewed
     * @param screenClass The class name of the screen
     */
    @JvmStatic
    fun logScreenView(screenName: String, screenClass: String) {
        val analytics = getAnalytics()
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        val client = analytics.a
        // "screen_view" with SCREEN_NAME and SCREEN_CLASS is the standard Firebase screen-view
        // event.
        client.e(q0_2(client, null, "screen_view", bundle, false))
    }

    /**
     * Set a user property in Firebase Analytics.
     *
     * @param name The name of the user property
     * @param value The value to set
     */
    @JvmStatic
    fun setUserProperty(name: String, value: String) {
        val client = getAnalytics().a
        client.e(j0_2(client, null, name, value, false))
    }

    /**
     * This needs UserSession and AppState in the Koin graph. The same account id string goes to
     * analytics and CrashReporter, so both identify the user alike.
     */
    fun updateUserProperties() {
        val analytics = getAnalytics()
        val userId = userSessionLazy.value.account.accountId().toString()
        val client = analytics.a
        client.e(l0_2(client, userId, 0))
        CrashReporter.getInstance().setUserId(userSessionLazy.value.account.accountId().toString())
        CrashReporter.getInstance().setCustomKey("username", userSessionLazy.value.username)
        CrashReporter.getInstance().setCustomKey("environment", environmentLazy.value.environment().displayName)
    }

    /**
     * Lookups use the DependencyGraph Koin instance rather than a global context.
     */
    override fun getKoin(): Koin {
        return DependencyGraph.koin()
    }
}
