package random

import java.util.Random

/**
 * An abstract [BaseRandom] for the platform-specific implementation based on [java.util.Random]
 */
abstract class BaseRandom : RandomSource() {

    /**
     * Get the platform-specific implementation of [java.util.Random] to return random number from.
     */
    abstract fun getRandom(): Random

    // Upper bitCount bits of a random int, zero when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        (-bitCount shr 31) and (getRandom().nextInt() ushr (32 - bitCount))

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextBytes(array: ByteArray): ByteArray {
        getRandom().nextBytes(array)
        // The given array is filled in place and the same instance is returned.
        return array
    }

    /**
     * The bound is exclusive, so results lie from 0 up to 2147418111.
     */
    override fun nextIntLimit(): Int = getRandom().nextInt(2147418112)

}
