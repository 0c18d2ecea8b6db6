package compose.visibility

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

/**
 * This keeps the seen entry through a configuration change, so onShown is not repeated on
 * recreation.
 */
class ViewVisibilityDisposable(private val view: View, private val key: Int) :
    DisposableEffectResult {
    // When the effect leaves the Composition, forget the key
    override fun dispose() {
        val activity = view.context.findActivity()
        if (activity.isChangingConfigurations.not()) {
            // Keep the key while the activity is only being recreated for a configuration change
            VisibilityRegistry.seen.delete(key)
        }
    }
}
