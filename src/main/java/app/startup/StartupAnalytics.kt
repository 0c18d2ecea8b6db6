/*
 * Drives the data side of startup. It runs the service bootstrap, posts a ready event, checks the
 * startup status and decides where the app should go, then reports device properties to analytics.
 * A 2xx status leads either to the session check or to a queued login. Any other status, or a
 * failure, stores the error page as the pending destination, together with a Bundle of error
 * arguments.
 */
package app.startup

import com.syvanex.R
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.AppSessionTracker
import app.events.StartupReadyEvent
import app.misc.HelperUtils
import app.navigation.NavDestination
import org.greenrobot.eventbus.EventBus as EventHub
import com.syvanex.SyvanexApplication
import com.syvanex.startup.Startup
import kotlinx.coroutines.CoroutineScope
import java.net.UnknownHostException
import androidx.core.app.NotificationManagerCompat

@Suppress("KotlinConstantConditions")
internal class StartupAnalytics(private val startup: Startup) {

    /**
     * Declared as a CoroutineScope extension, so callers invoke it inside run on an instance, as
     * StartupSequence does; the body never uses the scope receiver.
     */
    suspend operator fun CoroutineScope.invoke() {
        // Suspends until every bootstrap step returns, so the ready event and the status check
        // come only after it.
        startup.serviceBootstrap.runStartup()
        val profileSession = startup.sessionViewModel
        if (profileSession.fromCache) {
            AnalyticsLogger.logEvent("first_launch", Bundle())
        }
        EventHub.getDefault().post(StartupReadyEvent())
        // Either value of the pair may be null; a null status always falls to the error branch
        // below.
        val (statusCode, error) = fetchStartupStatus()
        when {
            // For example 204 takes this branch, while 302, 403 or a null status go to the error
            // branch.
            statusCode != null && statusCode in 200..299 -> {
                val sessionState = startup.sessionViewModel
                val hasCachedName = sessionState.displayName.isNotEmpty()
                val hasKnownProfile = sessionState.enabled

                // A non-empty display name or the enabled flag is each enough to go through the
                // session check; with neither, login is queued as the pending destination.
                if (hasCachedName || hasKnownProfile) {
                    startup.checkSessionAndNavigate()
                } else {
                    Startup.setPendingNavigation(startup, NavDestination.LOGIN)
                }
            }
            else -> {
                // A fresh Bundle is filled and stored with the error page destination, and nothing
                // navigates here.
                val errorRecord = buildStartupError(Bundle(), error, statusCode)

                startup.pendingDestination = NavDestination.ERROR_PAGE
                startup.pendingArgs = errorRecord
            }
        }
        reportDeviceState()
    }

    private suspend fun fetchStartupStatus(): Pair<Int?, Throwable?> {
        return HelperUtils.fetchConfigSuspend()
    }

    // Fills the error page arguments according to the status code or the failure.
    private fun buildStartupError(bundle: Bundle, error: Throwable?, statusCode: Int?): Bundle {
        // Order matters: a 5xx status is checked before the error type, so a 503 with any
        // throwable still yields TryAgain. UnknownHostException decides only when the status is
        // neither 5xx nor 403 or 406.
        when {
            statusCode != null && statusCode in 500..599 -> {
                bundle.putString("errorMessage", "Network:Error:TryAgain")
                bundle.putInt("errorFallback", R.string.error_try_again)
            }
            // Only these two codes log the location event before filling the bundle.
            statusCode == 403 || statusCode == 406 -> {
                AnalyticsLogger.logEvent("location_check_failed", Bundle())
                bundle.putString("errorMessage", "Error:LocationCheckError")
                bundle.putInt("errorFallback", R.string.error_location_check_error)
            }
            error is UnknownHostException -> {
                bundle.putString("errorMessage", "Error:NoInternet")
                bundle.putInt("errorFallback", R.string.error_no_internet)
            }
            else -> {
                // Any other case, such as a 404 or a null status with a non-DNS error, gets the
                // same keys as a 5xx.
                bundle.putString("errorMessage", "Network:Error:TryAgain")
                bundle.putInt("errorFallback", R.string.error_try_again)
            }
        }
        return bundle
    }

    private fun reportDeviceState() {
        AnalyticsLogger.setUserProperty("user_interface_style", resolveUiStyle())
        SyvanexApplication.appContext?.let { context ->
            AnalyticsLogger.setUserProperty("notification_auth", resolveNotificationState(context))
        }
        SyvanexApplication.currentActivity?.let { activity ->
            AnalyticsLogger.setUserProperty(
                "device_font_scale",
                activity.resources.configuration.fontScale.toString(),
            )
        }
        // The connectivity service is looked up from the current activity; with no activity the
        // network property is not set.
        val connectivityService =
            SyvanexApplication.currentActivity?.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityService != null) {
            // A metered active network is reported as wwan and an unmetered one as wifi.
            val networkType =
                if ((connectivityService as ConnectivityManager).isActiveNetworkMetered) "wwan" else "wifi"
            AnalyticsLogger.setUserProperty("network_connectivity", networkType)
        }
        // The session start and the app_open event are recorded after the user properties are set.
        AppSessionTracker.startAppSession("become_active")
        AnalyticsLogger.logEvent("app_open", Bundle())
    }

    private fun resolveUiStyle(): String {
        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits; a null context or
        // configuration gives null, which maps to unspecified.
        val nightMode = SyvanexApplication.appContext?.resources?.configuration?.uiMode
            ?.and(Configuration.UI_MODE_NIGHT_MASK)
        return when (nightMode) {
            Configuration.UI_MODE_NIGHT_YES -> "dark"
            Configuration.UI_MODE_NIGHT_NO -> "light"
            else -> "unspecified"
        }
    }

    private fun resolveNotificationState(context: Context): String {
        // On API 26 and later, denied is returned only when notifications are off and at least one
        // channel has IMPORTANCE_NONE; notifications off with no blocked channel still report
        // allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (!manager.areNotificationsEnabled()) {
                val channels = manager.notificationChannels
                if (channels.any { it.importance == NotificationManager.IMPORTANCE_NONE }) {
                    return "denied"
                }
            }
        } else if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // Below API 26 the compat check alone decides.
            return "denied"
        }
        return "allowed"
    }
}
