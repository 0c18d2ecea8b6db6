/*
 * When animated, waits 100 milliseconds, then calls a(false, true) on the state; otherwise it does
 * nothing.
 */
package ui.compose

class DelayedHideAction(
    private val animated: Boolean,
    private val state: l0.e_2
) {
    suspend fun hide() {
        if (animated) {
            kotlinx.coroutines.delay(100L)
            (state as l0.f_2).a(false, true)
        }
    }
}
