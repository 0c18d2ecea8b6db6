package app.analytics

import org.koin.core.context.GlobalContext
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import login2.CounterState as UserSession
import login2.ProfileSession as AppState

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
        getAnalytics().logEvent(eventName, params)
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
        // "screen_view" with SCREEN_NAME and SCREEN_CLASS is the standard Firebase screen-view
        // event.
        analytics.logEvent("screen_view", bundle)
    }

    /**
     * Set a user property in Firebase Analytics.
     *
     * @param name The name of the user property
     * @param value The value to set
     */
    @JvmStatic
    fun setUserProperty(name: String, value: String) {
        getAnalytics().setUserProperty(name, value)
    }

    /**
     * This needs UserSession and AppState in the Koin graph. The same account id string goes to
     * analytics and CrashReporter, so both identify the user alike.
     */
    fun updateUserProperties() {
        val analytics = getAnalytics()
        val userId = userSessionLazy.value.getCount().toString()
        analytics.setUserId(userId)
        CrashReporter.getInstance().setUserId(userSessionLazy.value.getCount().toString())
        CrashReporter.getInstance().setCustomKey("username", userSessionLazy.value.label)
        CrashReporter.getInstance().setCustomKey("environment", environmentLazy.value.profile.environmentName)
    }

    /**
     * Lookups use the global Koin instance.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
