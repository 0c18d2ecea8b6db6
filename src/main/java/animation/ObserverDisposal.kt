package animation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** The end of an effect, picked by [kind]; kind 8 removes [observer] from [lifecycle]. */
class ObserverDisposal(
    private val lifecycle: Lifecycle,
    private val kind: Int,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            8 -> lifecycle.removeObserver(observer)
        }
    }
}
