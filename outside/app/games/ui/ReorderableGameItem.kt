/*
 * Draws one draggable game tile in a reorderable grid, dimming it when another game's context menu
 * is open and tilting it once a drag has moved far enough. Two remembered states, the last
 * recorded offset and a threshold flag, are shared between handlers. DragHapticListener writes
 * both from layout positions, DragStopHandler receives the flag together with isDragging, and the
 * rotation animation reads the flag. The finished modifier chain goes to ComposeGameTile along
 * with the same reorder and threshold callbacks.
 */
package app.games.ui

import android.view.View
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import app.games.common.ServiceNames
import launcher.GameInfo
import launcher.HomepageConfig
import app.inject.SettingsStore
import sh.calvin.reorderable.ReorderableCollectionItemScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

class ReorderableGameItem(
  private val gameSelection: GameInfo,
  private val categoryItem: HomepageConfig,
  private val boxScope: BoxScope,
  private val itemSize: Dp,
  private val onReorder: Function2<Any?, Any?, Any?>,
  private val localSettings: SettingsStore,
  private val view: View,
  private val onThreshold: Function0<Unit>,
  private val contextKey: String,
  private val isDragging: MutableState<Boolean>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
  ): Any? {
    val scope = p1 as ReorderableCollectionItemScope
    val isItemDragging = p2 as Boolean
    val composer = p3 as Composer
    p4 as Number

    val str = ServiceNames.title()
    // Alpha is 1.0 when ServiceNames.title() is empty. Otherwise a tile stays at 1.0 only if its
    // id equals title() and ServiceNames.title.value equals this category's name; every other tile
    // eases to 0.5 over 200 ms.
    val menuVis = animateFloatAsState(
      if(str.length > 0) {
          if(gameSelection.id != ServiceNames.title() || ServiceNames.title.value != categoryItem.name) {
              0.5f
          } else {
              1.0f
          }
      } else {
          1.0f
      },
      tween(200, 0, FastOutSlowInEasing) as AnimationSpec<Float>?,
      "game-context-menu-alpha",
      composer,
      3072,
      20
    )

    // The flag is remembered per item, so the rotation and the listener see the same value across
    // recompositions; DragHapticListener sets it to true, which tilts the tile by 10 degrees.
    val dragThresholdReached = remember { mutableStateOf(false) }

    val gameRotation = animateFloatAsState(
      if(dragThresholdReached.value) {
          10.0f
      } else {
          0.0f
      },
      null as AnimationSpec<Float>?,
      "game-icon-drag-rotation",
      composer,
      3072,
      22
    )

    val dragOffset = remember { mutableStateOf(Offset.Zero) }

    val tileModifier = with(boxScope) {
      Modifier.size(itemSize)
        .height(itemSize * 1.22f)
        .align(Alignment.Center)
    }.alpha(menuVis.value).rotate(gameRotation.value)

    // Both handlers are keyed on the values they capture, so a changed game, category, callback,
    // settings store or view yields a fresh handler instead of a stale one.
    val onDragStarted = remember(onReorder, gameSelection, categoryItem) {
      DragStartHandler(onReorder, gameSelection, categoryItem)
    }
    val onDragStopped = remember(localSettings, view) {
      DragStopHandler(localSettings, view, dragThresholdReached, isDragging)
    }
    val draggableModifier = with(scope) {
      tileModifier.draggableHandle(
        enabled = true,
        interactionSource = null,
        onDragStarted = onDragStarted,
        onDragStopped = onDragStopped
      )
    }

    // The listener is keyed on isItemDragging, so it is rebuilt when drag state flips: before a
    // drag it records the baseline position, and during one it measures distance from that
    // baseline.
    val onPositioned = remember(isItemDragging, view, onThreshold) {
      DragHapticListener(isItemDragging, view, onThreshold, dragOffset, dragThresholdReached)
    }

    ComposeGameTile(
      draggableModifier.onGloballyPositioned(onPositioned),
      onReorder,
      onThreshold,
      gameSelection,
      categoryItem,
      contextKey,
      null,
      itemSize,
      composer,
      0,
      64
    )
    return Unit
  }
}
