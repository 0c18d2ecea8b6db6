/*
 * Adapts a view and a registry key into a DisposableEffect body whose result, once disposed, drops
 * that key from the visibility registry.
 */
package compose.visibility

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Implementation of the DisposableEffect internal logic */
class ViewDisposableFactory(
    private val view: View,
    private val key: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ViewVisibilityDisposable(view, key)
    }
}
