/*
 * Fills a LazyGridScope with one game cell per entry of a shared games list. Each cell gets the
 * grid's reorder state, the category, spacing, settings, view and callbacks.
 */
package app.games.ui

import android.view.View
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Dp
import app.games.common.CommonLambdas
import launcher.GameInfo
import launcher.HomepageConfig
import app.inject.SettingsStore
import sh.calvin.reorderable.ReorderableLazyGridState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class LazyGridBuilder(
  private val gamesState: MutableState<List<GameInfo>>,
  private val reorderableState: ReorderableLazyGridState,
  private val categoryValue: HomepageConfig,
  private val itemSpacing: Dp,
  private val onItemMoved: Function2<Any?, Any?, Any?>,
  private val localSettings: SettingsStore,
  private val view: View,
  private val onRefresh: Function0<Unit>,
  private val title: String,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val gridScope = p1 as LazyGridScope
    // The list is read once, so count, keys, content types and item content all index the same
    // snapshot; an empty list yields zero cells.
    val games: List<GameInfo> = gamesState.value
    // Key and content type both come from an ItemIndexMapper over the same list, told apart only
    // by the first and last arguments; ItemContent receives both the snapshot and gamesState
    // itself.
    gridScope.items(
      count = games.size,
      key = ItemIndexMapper(CommonLambdas(1), games, 0),
      contentType = ItemIndexMapper(ReorderTypes, games, 1),
      itemContent = composableLambdaInstance(
          699646206, true,
          ItemContent(games,reorderableState,categoryValue,BoxScopeInstance,itemSpacing,onItemMoved,localSettings,view,onRefresh,title,gamesState)
      )
    )
    return Unit
  }
}
