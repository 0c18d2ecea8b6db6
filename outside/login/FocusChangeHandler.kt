package login

import i0.a_2
import i0.c_2
import l0.n_2
import l0.o_2

/**
 * Requests autofill for the node when its field gains focus and notifies the
 * autofill manager that the view was exited when the field loses focus.
 */
internal class FocusChangeHandler(
        private val autofill:  c_2?,
        private val autoFillNode:   i0.g_2,
) : (n_2) -> Unit {
    override fun invoke(focusState: n_2) {
        // With no autofill available, focus changes are ignored entirely.
        if (autofill != null) {
            // The casts assume these concrete types; any other implementation throws
            // ClassCastException.
            if ((focusState as o_2).a()) {
                (autofill as a_2).a(autoFillNode)
            } else {
                val androidAutofill = autofill as a_2
                androidAutofill.c.notifyViewExited(androidAutofill.a, autoFillNode.d)
            }
        }
    }
}
