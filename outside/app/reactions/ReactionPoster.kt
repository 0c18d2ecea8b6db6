/*
 * Builds a ReactionKey from the first two arguments and passes it, with the session and the
 * holder's current value, to StringUtils.animate at zero scale.
 */
package app.reactions

import app.executor.primary.StringUtils
import app.preload.ReactionKey
import app.preload.Renderer
import app.preload.StateHolder

class ReactionPoster(private val args: Array<String>, private val session: Renderer, private val stateHolder: StateHolder) {
    suspend operator fun invoke() {
        val content = stateHolder.value
        val key = ReactionKey(args[0], args[1])
        StringUtils.animate(session = session, content = content, key = key, scale = 0.0f, defaultCapacity = 1944)
    }
}
