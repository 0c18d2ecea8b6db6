/*
 * Watches a tile's position in the root layout to detect when a drag has moved it beyond a small
 * distance. When that happens it plays a haptic tick and reports the crossing.
 */
package app.games.ui

import android.os.Build
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class DragHapticListener(
  private val isReordering: Boolean,
  private val view: View,
  private val onThresholdReached: Function0<Unit>,
  private val offset: MutableState<Offset>,
  private val hapticPerformed: MutableState<Boolean>,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val coordinates = p1 as LayoutCoordinates
    if (!isReordering) {
        // Outside a drag, each layout pass refreshes the baseline that a later drag measures from.
        offset.value = coordinates.positionInRoot()
    } else {
        // The threshold is squared, so the distance must pass 10 px. An offset of (6, 8) gives 100 and
        // does not trigger.
        val distance = coordinates.positionInRoot() - offset.value
        // Compares the squared distance against the threshold.
        if (((distance.x * distance.x) + (distance.y * distance.y)) > 100.0f) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 34) {
                // hapticPerformed limits the vibration to once per drag, but the flag write and
                // the callback below still run on every layout pass past the threshold; on API
                // levels below 34 only the flag is set.
                if (view.isHapticFeedbackEnabled && !hapticPerformed.value as Boolean) {
                    // HapticFeedbackConstants.DRAG_START
                    view.performHapticFeedback(25)
                }
            }
            hapticPerformed.value = true
            onThresholdReached.invoke()
        }
    }
    return Unit
  }
}
