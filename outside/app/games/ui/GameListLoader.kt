@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import launcher.GameCategory
import launcher.GameInfo
import launcher.LauncherRepository

/**
 * Builds the game list of a category and writes it to a Compose [MutableState].
 */
internal class GameListLoader(
    private val category: GameCategory,
    private val gameModel: LauncherRepository,
    private val gamesState: MutableState<List<GameInfo>>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = GameListLoader(category, gameModel, gamesState, completion as Continuation<Any?>)

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as GameListLoader).invokeSuspend(Result.success(Unit))

    /**
     * Puts the games found in the game model for the first entries first, then the category's other games.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // There is no suspension point, so this runs in one pass and only rethrows an incoming
        // failure.
        result.throwOnFailure()
        val gamesList = ArrayList<GameInfo>()

        // 1. Games of the first entries of the game model that have settings
        for (i in 0 until category.recentlyPlayed) {
            // The category may ask for more entries than the model holds; stop at the list's end
            // so the index never goes out of range.
            if (i >= gameModel.launchers.size) break
            val recentId = gameModel.launchers[i]
            val matchedLauncher = gameModel.findLauncher(recentId)
            // Ids that match no launcher, and launchers with empty settings, are skipped.
            if (matchedLauncher != null && matchedLauncher.settings.isNotEmpty()) {
                // contains uses GameInfo equality, so a repeated entry keeps its first position.
                if (!gamesList.contains(matchedLauncher)) gamesList.add(matchedLauncher)
            }
        }

        // 2. The category's games not listed yet
        val standardItems = category.launchers
        val uniqueStandard = ArrayList<GameInfo>()
        for (item in standardItems) {
            // Category games already added in step 1 are dropped here, so each game appears once
            // and the category order is kept.
            if (!gamesList.contains(item)) uniqueStandard.add(item)
        }

        // 3. Combine both and write to state
        gamesList.addAll(uniqueStandard)
        // Written in one assignment, so observers only ever see the finished list.
        gamesState.value = gamesList
        return Unit
    }
}
