/*
 * One Function0 whose kind picks the effect on a shared MutableState. Most kinds set it to false,
 * 9 and 10 toggle it, 6 also clears an app flag, 11 sets the status bar colour from the state's
 * value, and any other kind returns the value as an Offset.
 */
package app.games.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.syvanex.SyvanexApplication
import settings.AppFlags

internal class StateResetAction(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0, 1, 2, 3, 4, 5, 7, 8 -> {
                state.value = false
            }
            6 -> {
                AppFlags.setFlag("MITT-KONTO_SAFE-PLAY", false)
                state.value = false
            }
            9, 10 -> {
                // Requires a Boolean value: true becomes false, false becomes true, and any other
                // type throws ClassCastException.
                state.value = !(state.value as Boolean)
            }
            11 -> {
                // With no current activity or window, nothing changes and Unit is returned.
                val window = SyvanexApplication.currentActivity?.window
                if (window != null) {
                    @Suppress("DEPRECATION")
                    window.statusBarColor = ((state.value as y.e_2).d() as Color).toArgb()
                }
            }
            else -> return state.value as Offset
        }
        return Unit
    }
}
