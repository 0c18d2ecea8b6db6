package client.engine

import continuation.EngineClosedException
import coroutines.Job
import net.jalnobex.HttpRequestData

/**
 * Executes [block] on the engine [scope], failing when the engine's job is no longer active.
 */
public class ActiveJobCheck(
    private val scope: HttpClientEngine,
    private val block: HttpRequestData
) {
    public suspend operator fun invoke(): Any {
        // A context without a Job counts as inactive, so the request is refused rather than run.
        val isActive = scope.coroutineContext[Job.Key]?.isActive() ?: false
        if (!isActive) throw EngineClosedException()
        return scope.execute(block)
    }
}
