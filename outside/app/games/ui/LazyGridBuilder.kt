package app.games.ui

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import launcher.GameInfo
import launcher.HomepageConfig
import app.inject.SettingsStore
import sh.calvin.reorderable.ReorderableItem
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
    // Read once so the count, keys, content types and item content all index the same list, even
    // if gamesState changes during this pass.
    val games: List<GameInfo> = gamesState.value
    gridScope.items(
      games,
      key = { it.id },
    ) { game ->
      ReorderableItem(reorderableState, key = game.id) { isItemDragging ->
        val itemScope = this
        Box(Modifier.fillMaxWidth()) {
          ReorderableGameItem(game,categoryValue,this,itemSpacing,onItemMoved,localSettings,view,onRefresh,title,gamesState)
            .invoke(itemScope, isItemDragging)
        }
      }
    }
    return Unit
  }
}
