package app.effects

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

/** The end of a DisposableEffect that registered [subscriber] on the EventBus: it unregisters it. */
class DisposeCallback(private val kind: Int, private val subscriber: Any) : DisposableEffectResult {
    override fun dispose() {
        EventBus.getDefault().unregister(subscriber)
    }
}
