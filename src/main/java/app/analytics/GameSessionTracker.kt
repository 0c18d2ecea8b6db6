package app.analytics

import org.koin.core.context.GlobalContext
import android.os.Bundle
import com.bumptech.glide.e_2
import com.google.firebase.perf.metrics.Trace
import launcher.LauncherRepository as GameState
import java.util.Calendar
import java.util.Date
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Utility class for tracking game-related analytics events.
 */
class GameSessionTracker: KoinComponent {

    private val gameLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ getKoin().get<GameState>() }

    /**
     * A null start time means no session is running, and endSession then logs nothing.
     */
    var sessionStartTime: Date? = null
    var chatInteractions = 0
    var amountStaked = 0
    var amountWonOrLost = 0
    var purchaseCount = 0
    var sessionTracking = false
    var performanceTrace: Trace? = null

    /**
     * Track the end of a game session and log analytics
     */
    fun endSession() {
        // Don't track if we never started a session
        if (sessionStartTime == null) {
            // The counters are still cleared, so counts gathered without a session are not
            // reported later.
            resetCounters()
            return
        }

        // Capture end time
        val endTime = Calendar.getInstance().time

        // Calculate duration in milliseconds
        val durationMillis = endTime.time - sessionStartTime!!.time

        // Format duration in a readable format
        val formattedDuration = e_2.x1(durationMillis)

        // Nothing is logged when no game is current.
        gameLazy.value.currentLauncher?.let { game ->
            // Create analytics bundle
            val durationBundle = Bundle().apply {
                putString("game", game.name)
                putLong("duration", durationMillis)
                putString("formatted_duration", formattedDuration)
                putInt("number_of_chat_interactions", chatInteractions)
                putInt("number_of_purchases", purchaseCount)
                putInt("amount_staked", amountStaked)
                putString("formatted_amount_staked", com.bumptech.glide.d_2.J(amountStaked))
                putInt("amount_won_or_lost", amountWonOrLost)
                putString("formatted_amount_won_or_lost", com.bumptech.glide.d_2.J(amountWonOrLost))
            }

            // Log the event
            AnalyticsLogger.logEvent("end_game_session", durationBundle)
        }
    }

    /**
     * Reset all session counters
     */
    fun resetCounters() {
        chatInteractions = 0
        amountStaked = 0
        amountWonOrLost = 0
        purchaseCount = 0
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /** The games repository this tracker reads the current game from. */
    val launcherRepository: Lazy<GameState>
        get() = gameLazy

    /** Games the page reported as complete in this session. */
    var gamesCompleted = 0
}
