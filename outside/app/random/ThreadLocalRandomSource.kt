/*
 * Random source that delegates to the calling thread's ThreadLocalRandom; both constructors pass 0
 * to BaseRandom.
 */
package app.random

import random.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : BaseRandom {

    constructor() : super(0)

    constructor(unused: Int) : super(0)

    /**
     * Results lie in [0, Int.MAX_VALUE - 65535), with the upper bound exclusive.
     */
    override fun nextInt(): Int =
        ThreadLocalRandom.current().nextInt(0, Int.MAX_VALUE - 65535)

    override val random: Random
        get() = ThreadLocalRandom.current()
}
