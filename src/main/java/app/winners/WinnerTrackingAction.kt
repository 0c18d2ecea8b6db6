/*
 * Acts as a no-argument action bound to one winner: type 0 logs a click and launches the opening
 * of the winner's game on the main dispatcher, while every other type logs an impression.
 */
package app.winners

import app.analytics.AnalyticsLogger
import app.base.WinnerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TrackWinnerOrImpression(
    val winner: WinnerState,
    val type: Int
) : Function0<Unit> {
    override fun invoke() {
        if (type == 0) {
            AnalyticsLogger.logEvent(
                "recent_winner_click",
                winner.toBundle()
            ) // Fires recent_winner_click analytics with the winner payload.
            CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                syncWinner(winner)
            }
            return
        }
        // The shown flag on the winner limits the impression to one log, even when the caller
        // invokes this again.
        if (!winner.shown) {
            winner.shown = true
            AnalyticsLogger.logEvent("recent_winner_impression", winner.toBundle())
        }
    }
}
