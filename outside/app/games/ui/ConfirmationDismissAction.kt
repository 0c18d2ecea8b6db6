/*
 * Handles a press in one of three ways chosen by kind, each reading or setting a shared boolean
 * cell that marks whether a confirmation is showing.
 */
package app.games.ui

import app.navigation.NavigationController
import app.runtime.StateCell

class ConfirmationDismissAction(val onDismiss: () -> Unit, val showingConfirmation: StateCell<Boolean>, val kind: Int) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            // Kind 0 always dismisses first, then marks the confirmation as showing.
            0 -> {
                onDismiss()
                showingConfirmation.value = true
            }

            // Kind 1 only hides a confirmation that is showing, and dismisses only when none is
            // showing.
            1 -> {
                if (!showingConfirmation.value) {
                    onDismiss()
                } else {
                    showingConfirmation.value = false
                }
            }

            else -> {
                // First press asks for confirmation, the second one clears and dismisses
                if (!showingConfirmation.value) {
                    showingConfirmation.value = true
                } else {
                    NavigationController.clear()
                    onDismiss()
                }
            }
        }
    }
}
