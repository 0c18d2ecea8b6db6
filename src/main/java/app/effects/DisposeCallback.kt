package app.effects

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

/** Ends a DisposableEffect that registered [subscriber] on the event bus: unregisters it. */
class DisposeCallback(val kind: Int, private val subscriber: Any) : DisposableEffectResult {
    override fun dispose() {
        EventBus.getDefault().unregister(subscriber)
    }
}
