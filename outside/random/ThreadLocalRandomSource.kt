package random

import java.util.Random

/**
 * A random source backed by a per-thread [java.util.Random].
 */
class ThreadLocalRandomSource : BaseRandom() {
    private val generator: ThreadLocalRandomHolder = ThreadLocalRandomHolder(0)

    /**
     * The generator is looked up on every call rather than cached.
     */
    override fun getRandom(): Random = generator.get()
}
