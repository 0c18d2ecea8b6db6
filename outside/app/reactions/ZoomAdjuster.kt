/*
 * Divides the metric named by the first argument by the current state's scale and submits the
 * result in a ZoomBlock to the renderer's mutex.
 */
package app.reactions

import app.preload.PreloadRenderer
import app.preload.Renderer
import app.preload.StateHolder
import app.preload.ZoomBlock
import mutation.MutationPriority

class ZoomAdjuster(private val args: Array<String>, private val renderer: Renderer, private val stateHolder: StateHolder) {
    suspend operator fun invoke() {
        val value = stateHolder.value?.metric(args[0])?.value ?: 0.0f
        val value1 = stateHolder.value
        // A missing metric gives 0 and a missing state gives a scale of 1; a metric of 6 with
        // scale 2 gives 3.
        val f = value / (value1?.scale ?: 1.0f)
        val stateStore = stateHolder.value
        // Throws ClassCastException for any other Renderer.
        val preloadRenderer = renderer as PreloadRenderer
        val index = preloadRenderer.currentIndex()
        // Set only when the new value differs from the current one
        val preloadId = f != preloadRenderer.targetValue()
        preloadRenderer.mutex.mutate(MutationPriority.Default, ZoomBlock(preloadRenderer, stateStore, f, index, preloadId))
    }
}
