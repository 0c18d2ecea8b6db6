/*
 * Base for HTTP engines that use the GameWebView dispatcher and build their coroutine context
 * lazily through ContextFactory. close runs its body at most once and then completes the context's
 * job if that job is a JobImpl.
 */
package client.engine

import coroutines.GameWebView
import coroutines.Job
import coroutines.JobImpl
import dispatch.Dispatcher
import factory.ContextFactory
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

public abstract class AbstractHttpEngine(public val engineName: String) : HttpClientEngine {
    public val dispatcher: Dispatcher = GameWebView.dispatcher

    private val lazyContext: Lazy<CoroutineContext> = lazy(ContextFactory(21, this))
    override val coroutineContext: CoroutineContext by lazyContext
    override val supportedCapabilities: Set<Any>
        get() = emptySet()

    /**
     * Must stay a volatile Int named closed, because CLOSED_UPDATER finds it by name through
     * reflection.
     */
    @Volatile
    private var closed = 0

    override fun close() {
        // Only the first call completes the engine's job
        if (!CLOSED_UPDATER.compareAndSet(this, 0, 1)) return
        (coroutineContext[Job.Key] as? JobImpl)?.complete()
    }

    private companion object {
        private val CLOSED_UPDATER = AtomicIntegerFieldUpdater
            .newUpdater(AbstractHttpEngine::class.java, "closed")
    }
}
