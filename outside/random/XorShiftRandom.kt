package random

import java.io.Serializable

/**
 * Random number generator keeping five words of xorshift state and a counter that is added to every result.
 */
class XorShiftRandom : RandomSource(), Serializable {


    private companion object DEFAULT_INSTANCE

    private var x0: Int = 0
    private var x1: Int = 0
    private var x2: Int = 0
    private var x3: Int = 0
    private var x4: Int = 0

    private var counter: Int = 0

    init {
        val seed = java.util.Random()
        x0 = seed.nextInt()
        x1 = seed.nextInt()
        x2 = seed.nextInt()
        x3 = seed.nextInt()
        x4 = seed.nextInt()
    }

    // Upper bitCount bits of the next int, zero when bitCount is 0
    override fun nextBits(bitCount: Int): Int =
        (-bitCount shr 31) and (nextInt() ushr (32 - bitCount))

    /**
     * The five words shift down one place; the new last word mixes the old first and last words.
     */
    override fun nextInt(): Int {
        var t = x0
        t = t xor (t ushr 2)
        x0 = x1
        x1 = x2
        x2 = x3
        val v = x4
        x3 = v
        t = t xor (t shl 1)
        t = t xor v
        t = t xor (v shl 4)
        x4 = t
        // The counter wraps on overflow and only shapes the output, since x4 keeps t alone.
        counter = counter.plus(362437)
        return t.plus(counter)
    }
}
