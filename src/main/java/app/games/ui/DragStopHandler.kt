package app.games.ui

import androidx.compose.runtime.MutableState
import app.inject.SettingsStore
import launcher.GameInfo

/**
 * Ends a drag in the favourites row: the favourites take the row's new order (favourites the row
 * does not show keep their places after it) and the settings store saves them.
 */
class DragStopHandler(
    private val localSettings: SettingsStore,
    private val games: MutableState<List<GameInfo>>,
) : () -> Unit {
    override fun invoke() {
        val shown = games.value.map { it.name }
        val favourites = localSettings.appState.stateFlow
        favourites.value = shown + favourites.value.map { it.toString() }.filter { it !in shown }
        localSettings.save()
    }
}
