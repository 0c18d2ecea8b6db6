package appupdate.install

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The update prompt's state: promptLevel 0 shows nothing, 1 offers an optional update, 2 asks for
 * a forced one; updateAccepted is set once the user chose to update, updateMode while an
 * immediate update runs.
 */
object UpdateState {
    val promptLevel = MutableStateFlow(0)
    val updateAccepted = mutableStateOf(false)
    val updateMode = mutableStateOf(false)
}
