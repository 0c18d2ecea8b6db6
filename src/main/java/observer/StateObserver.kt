package observer

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle observer over a Boolean state, picked by [kind]. Kind 1 tracks whether the soft
 * keyboard is shown: once the screen pauses the keyboard is gone, so [state] turns false.
 */
class StateObserver(
    private val lifecycle: Lifecycle,
    private val kind: Int,
    private val state: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            1 -> if (event == Lifecycle.Event.ON_PAUSE) state.value = false
        }
    }
}
