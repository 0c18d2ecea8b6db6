package app.analytics

import org.koin.core.context.GlobalContext
import android.os.Bundle
import com.bumptech.glide.e_2
import com.syvanex.SyvanexApplication
import java.util.Calendar
import java.util.Date
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import app.inject.SettingsStore as StateStore
import login2.ProfileSession as AppState

/**
 * Utility class for tracking app-wide session events.
 * This tracks application session data across the whole app, similar to how GameSessionTracker
 * tracks specific game sessions.
 */
object AppSessionTracker: KoinComponent {

    /**
     * This stays null until startAppSession, and endAppSession returns early while it is null.
     */
    private var sessionStartTime: Date? = null

    private val sessionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ getKoin().get<AppState>() }
    private val offlineClockLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ getKoin().get<StateStore>() }

    /**
     * Track the start of an app session
     *
     * @param reason The reason the app session started
     */
    @JvmStatic
    fun startAppSession(reason: String) {

        // Set session start time
        sessionStartTime = Calendar.getInstance().time

        // Calculate offline duration
        val offlineDuration = sessionStartTime!!.time - sessionLazy.value.timestamp
        val offlineFormattedDuration = e_2.x1(offlineDuration)

        // The start time is recorded even when no application instance exists. Only the event is
        // skipped.
        if (SyvanexApplication.instance != null) {
            // Create analytics bundle
            val sessionBundle = Bundle().apply {
                putString("reason", reason)
                putString("offline_duration",offlineDuration.toString())
                putString("offline_formatted_duration",offlineFormattedDuration)
            }

            // Log session start event
            AnalyticsLogger.logEvent("start_app_session", sessionBundle)
        }
    }

    /**
     * Track the end of an app session
     *
     * @param reason The reason the app session ended
     */
    @JvmStatic
    fun endAppSession(reason: String) {
        // Don't track if we never started a session
        if (sessionStartTime == null) {
            // Returning here leaves the stored timestamp untouched, so the next offline gap still
            // counts from the last real session end.
            return
        }

        // Capture end time
        val endTime = Calendar.getInstance().time

        // Calculate duration in milliseconds
        val durationMillis = endTime.time - sessionStartTime!!.time

        // Format duration in a readable format
        val formattedDuration = e_2.x1(durationMillis)

        if (SyvanexApplication.instance != null) {
            // Create analytics bundle
            val sessionBundle = Bundle().apply {
                putString("reason", reason)
                putString("session_duration",durationMillis.toString())
                putString("session_formatted_duration",formattedDuration)

            }

            // Log session end event
            AnalyticsLogger.logEvent("end_app_session", sessionBundle)
        }

        // The end time is stored and save() is called, so the next startAppSession can measure the
        // offline gap from it.
        sessionLazy.value.timestamp = endTime.time
        offlineClockLazy.value.save()
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
