package app.games.ui

import app.ui4.AppHelpers as RemoteConfigHelper
import launcher.GameInfo
import kotlinx.coroutines.CoroutineScope

/** Opens the given game once launched in a coroutine scope. */
class SyncCoroutine( private val game: GameInfo ) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; the game is opened with an empty second argument.
        RemoteConfigHelper.openGame(this.game, "")
    }
}
