/*
 * Runs one pass of the first-visible check each time the effect's keys change. It fires onShown
 * once per visible stretch and marks the key seen, and it clears both when tracking stops or the
 * view is reported hidden.
 */
package compose.visibility

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/** Implementation of the DisposableEffect internal logic */
class VisibilityEffect(
    private val shouldTrack: Boolean,
    private val key: Int,
    private val onShown: () -> Unit,
    private val isVisibleState: MutableState<Boolean?>,
    private val seenState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when {
            shouldTrack && isVisibleState.value == true -> {
                // This guard keeps onShown from firing again while seenState stays true across
                // recompositions.
                if (!seenState.value) {
                    seenState.value = true
                    VisibilityRegistry.seen.put(key, true)
                    onShown()
                }
            }
            // Only an explicit false resets the key, so a null value, meaning no layout yet, falls
            // through to the else branch.
            shouldTrack.not() || isVisibleState.value == false -> {
                seenState.value = false
                VisibilityRegistry.seen.delete(key)
            }
            else -> {
                // Wait for the isVisible state update
            }
        }

        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}
