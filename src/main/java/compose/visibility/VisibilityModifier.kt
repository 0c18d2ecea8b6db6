/*
 * Calls onShown once when its element becomes visible, combining lifecycle state, the view's
 * layout visibility and a registry of call-site keys. Lifecycle events feed lifecycleState and
 * layout callbacks feed isVisibleState. VisibilityEffect runs again whenever either of them or
 * seenState changes. A second effect, keyed by the composite hash, removes the key when the
 * element leaves the composition.
 */
package compose.visibility

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun Modifier.onFirstVisible(onShown: () -> Unit) = composed {
    val view = LocalView.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val lifecycleState = remember { mutableStateOf(lifecycle.currentState) }
    DisposableEffect(lifecycle) {
        val eventObserver = LifecycleEventObserver { _, _ ->
            lifecycleState.value = lifecycle.currentState
        }
        lifecycle.addObserver(eventObserver)

        onDispose {
            lifecycle.removeObserver(eventObserver)
        }
    }

    // Only RESUMED counts as visible, so STARTED or any lower state counts as hidden.
    val isVisible = lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)
    // This stays null until the first onGloballyPositioned callback.
    val isVisibleState = remember { mutableStateOf<Boolean?>(null) }
    // Identifies this call site in the registry
    val hashCode = currentCompositeKeyHash
    // Remembered per hash so that a call site already in the registry starts as seen and does not
    // fire onShown again.
    val seenState = remember(hashCode) { mutableStateOf(VisibilityRegistry.seen.get(hashCode)) }
    DisposableEffect(
        isVisible,
        isVisibleState.value,
        seenState.value,
        onShown,
        effect = VisibilityEffect(
            shouldTrack = isVisible,
            key = hashCode,
            onShown = onShown,
            isVisibleState = isVisibleState,
            seenState = seenState
        )
    )

    // When this composable leaves the composition, forget the key
    DisposableEffect(hashCode, effect = ViewDisposableFactory(view = view, key = hashCode))

    // Cross API check to know if a View is visible or not
    onGloballyPositioned { isVisibleState.value = view.isShown && it.isAttached }
}
