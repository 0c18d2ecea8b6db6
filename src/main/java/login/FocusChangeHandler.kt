package login

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.Autofill as c_2
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.FocusState as n_2

/**
 * Requests autofill for the node when its field gains focus and notifies the
 * autofill manager that the view was exited when the field loses focus.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class FocusChangeHandler(
        private val autofill:  c_2?,
        private val autoFillNode:   AutofillNode,
) : (n_2) -> Unit {
    override fun invoke(focusState: n_2) {
        // With no autofill available, focus changes are ignored entirely.
        if (autofill != null) {
            if (focusState.isFocused) {
                autofill.requestAutofillForNode(autoFillNode)
            } else {
                autofill.cancelAutofillForNode(autoFillNode)
            }
        }
    }
}
