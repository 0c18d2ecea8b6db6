/*
 * Fetches remote config and decides from cmp_service_enabled how data collection is controlled. If
 * the service is off, it turns on AppsFlyer, logging and the Firebase collectors at once. If the
 * service is on, it registers one broadcast receiver per consent action so that each category is
 * handled by its MiscCallbacks as updates arrive. In both paths it ends by setting
 * ConsentManager.initialized, which stops ConsentManager.initialize from launching it again.
 */
package app.inject

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.callbacks2.MiscCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.perf.FirebasePerformance
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import logging.Logger

// Loads the remote config, then either enables collection directly or listens for consent broadcasts.
class ConsentInitCoroutine(
    val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val store = ConsentManager.consentStore.value as RemoteConfigHelper
        // The fetch runs before the flag is read, so the flag reflects the fetched config.
        store.fetchConfig()

        val serviceEnabled = (ConsentManager.consentStore.value as RemoteConfigHelper).getBoolean("cmp_service_enabled")

        if(!serviceEnabled) {

            AnalyticsHolder.getAppsFlyer().anonymizeUser(false)
            Logger.enabled = true
            FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(true)
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

            val appContext = SyvanexApplication.appContext
            // Without an app context, Firebase Analytics collection is left unchanged.
            if (appContext != null) {
                val analytics = FirebaseAnalytics.getInstance(appContext)
                analytics.setAnalyticsCollectionEnabled(true)
            }

            ConsentManager.initialized = true
            return
        }

        // There are four actions: the general update plus the C0002, C0003 and C0004 categories.
        // Each is routed to MiscCallbacks 4 to 7 in turn.
        ConsentManager.consentItems = listOf(
            ConsentReceiver("OTConsentUpdated", "Updated", MiscCallbacks(4)),
            ConsentReceiver("C0002", "Performance", MiscCallbacks(5)),
            ConsentReceiver("C0003", "Functional", MiscCallbacks(6)),
            ConsentReceiver("C0004", "Targeting", MiscCallbacks(7))
        )

        val contextRef = context

        // These registrations are made on the context that was passed in, not on the application
        // context.
        for (action in ConsentManager.consentItems) {
            val receiver = action.receiver

            val intentFilter = IntentFilter(action.action)

            val flags = 4

            ContextCompat.registerReceiver(contextRef, receiver, intentFilter, flags)
        }

        ConsentManager.initialized = true
    }
}
