package app.games.ui

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import app.alerts.AlertAcks

/**
 * The hourly session alert's choices (kind 1 continue, kind 2 end session): marks the choice as
 * made, so the alert shows its confirmation, then calls [onAction] a moment later unless the
 * alert was closed meanwhile. A second tap does nothing.
 */
class StateCallbackAction(
    private val onAction: () -> Unit,
    private val choiceMade: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (choiceMade.value) return
        choiceMade.value = true
        Handler(Looper.getMainLooper()).postDelayed({ if (AlertAcks.sessionNotification.value.isNotEmpty()) onAction() }, 3000)
    }
}
