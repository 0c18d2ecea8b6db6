package app.games.ui

import androidx.compose.runtime.MutableState

/**
 * The hourly session alert's choices (kind 1 continue, kind 2 end session): marks the choice as
 * made, then calls [onAction].
 */
class StateCallbackAction(
    private val onAction: () -> Unit,
    private val choiceMade: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        choiceMade.value = true
        onAction()
    }
}
