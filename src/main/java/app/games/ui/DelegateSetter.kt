/*
 * Writes its argument into one MutableState, with kind choosing the cast. Kinds 0 to 3 expect a
 * String, 4 to 6 a no-argument function, and any other kind expects LayoutCoordinates and stores
 * their root position.
 */
package app.games.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

internal class DelegateSetter(private val delegate: MutableState<Any?>, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        when (kind) {
            0 -> {
                // Each branch casts before assigning, so an argument of the wrong type throws
                // ClassCastException and leaves the state unchanged.
                delegate.value = newValue as String
            }
            1 -> {
                delegate.value = newValue as String
            }
            2 -> {
                delegate.value = newValue as String
            }
            3 -> {
                delegate.value = newValue as String
            }
            4 -> {
                delegate.value = newValue as () -> Unit
            }
            5 -> {
                delegate.value = newValue as () -> Unit
            }
            6 -> {
                delegate.value = newValue as () -> Unit
            }
            else -> {
                // Every kind outside 0 to 6, negatives included, lands here.
                delegate.value = (newValue as LayoutCoordinates).positionInRoot()
            }
        }
    }
}
