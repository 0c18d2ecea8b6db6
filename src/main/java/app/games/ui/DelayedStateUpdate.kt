package app.games.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedStateUpdate(
	private val sourceState: MutableState<String>,
	private val targetState: MutableState<String>
) {
	suspend fun run() {
		// The query only catches up with the input after half a second.
		delay(500L) // Delay for 500 milliseconds

		// Update the target state
		targetState.value = sourceState.value
	}
}
