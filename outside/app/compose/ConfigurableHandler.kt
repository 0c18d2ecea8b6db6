/*
 * One class whose single mode integer selects its behaviour across several interfaces. It computes
 * uniform scale factors for fitting a source size into a destination. As an animation spec it
 * counts mode as milliseconds: the value steps from initial to target once that time has passed,
 * and velocity stays at the initial velocity. For marshalling, mode 0 passes bytes through, and
 * any other mode reads a three-digit status code. The companion object builds Typefaces from a
 * family name, a weight and a style.
 */
package app.compose

import android.graphics.Typeface
import androidx.compose.ui.layout.a_2
import animation.AnimationVector
import animation.VectorizedSpec
import font.FontStyle
import font.FontWeight
import geometry.Size
import java.io.Serializable
import java.net.ProxySelector
import node.ScaleStrategy
import proxy.DefaultSetting
import proxy.ValueSupplier
import rpc.AsciiMarshaller
import rpc.BinaryMarshaller
import rpc.RpcCharsets

class ConfigurableHandler : ModeHandler, ScaleStrategy, BinaryMarshaller, ValueSupplier, AsciiMarshaller, VectorizedSpec {
    @JvmField
    var mode: Int

    @JvmOverloads
    constructor(mode: Int = 0) {
        this.mode = mode
    }

    /**
     * Any requested mode other than 1 falls back to 0; the second argument is not read.
     */
    constructor(requestedMode: Int, ignored: Int) {
        val safeMode: Int
        if (requestedMode == 1) {
            safeMode = 1
        } else {
            safeMode = 0
        }
        this.mode = safeMode
    }

    // Leaves the mode at 0.
    constructor(first: Int, second: Int, third: Int) {
        this.mode = 0
    }

    override fun isInfinite(): Boolean = false

    /**
     * Each branch passes the same factor for both axes to a_2.a. Modes 2 and 3 match the
     * destination's height or width. Mode 4 takes the smaller ratio so that both dimensions fit: a
     * 200x100 source into a 100x100 destination gives min(0.5, 1.0) = 0.5. Other modes fall
     * through to the fit below.
     */
    override fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        when (mode) {
            2 -> {
                val f = Size.height(dstSize) / Size.height(srcSize)
                return a_2.a(f, f)
            }
            3 -> {
                val f = Size.width(dstSize) / Size.width(srcSize)
                return a_2.a(f, f)
            }
            4 -> {
                val f = minOf(Size.width(dstSize) / Size.width(srcSize), Size.height(dstSize) / Size.height(srcSize))
                return a_2.a(f, f)
            }
        }

        // Only shrinks content that does not fit.
        if (Size.width(srcSize) <= Size.width(dstSize) && Size.height(srcSize) <= Size.height(dstSize)) {
            // A 50x50 source inside a 100x100 destination keeps factor 1 instead of being enlarged
            // to 2.
            return a_2.a(1.0f, 1.0f)
        }

        val f = minOf(Size.width(dstSize) / Size.width(srcSize), Size.height(dstSize) / Size.height(srcSize))
        return a_2.a(f, f)
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        // With mode 300, the initial value holds for the first 300,000,000 ns and the target is
        // returned from then on. Widening mode to Long before multiplying keeps modes above 2147
        // from overflowing Int.
        if (playTimeNanos < mode.toLong() * 1000000L) {
            return initialValue
        } else {
            return targetValue
        }
    }

    override fun getDurationMillis(): Int {
        return mode
    }

    /**
     * Mode 0 expects the Serializable to already be a ByteArray and returns it unchanged, throwing
     * ClassCastException otherwise; other modes do not support encoding.
     */
    override fun toBytes(serializable: Serializable): ByteArray {
        return when (mode) {
            0 -> serializable as ByteArray
            else -> throw UnsupportedOperationException()
        }
    }

    override fun parseBytes(bytes: ByteArray): Any {
        if (mode == 0) return bytes

        // The status code is read from its first three ASCII digits.
        if (bytes.size >= 3) {
            // For the bytes "404", this gives (52-48)*100 + (48-48)*10 + (52-48) = 404; bytes
            // after the third are ignored.
            return (bytes[0] - 48) * 100 + (bytes[1] - 48) * 10 + (bytes[2] - 48)
        }
        // The error message shows the bytes decoded with RpcCharsets.STATUS_CHARSET.
        throw NumberFormatException("Malformed status code ${bytes.toString(RpcCharsets.STATUS_CHARSET)}")
    }

    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector = initialVelocity

    /**
     * Mode 0 supplies a new DefaultSetting on each call; any other mode supplies the JVM-wide
     * default ProxySelector, which can be null.
     */
    override fun get(): Any? {
        return if (mode == 0) DefaultSetting() else ProxySelector.getDefault()
    }

    /**
     * This matches the step point in getValueFromNanos, so the animation ends just as the target
     * is reached.
     */
    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long = mode.toLong() * 1000000L

    override fun getDelayMillis(): Int = 0

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector = initialVelocity

    companion object {
        @JvmStatic
        fun createTypeface(s: String?, fontWeight: FontWeight, fontStyle: Int): Typeface {
            if (FontStyle.matches(fontStyle, 0) && fontWeight == FontWeight.Normal && (s == null || s.length == 0)) {
                return Typeface.DEFAULT
            }
            val typeface = if (s == null) Typeface.DEFAULT else Typeface.create(s, 0)
            return Typeface.create(typeface, fontWeight.weight, FontStyle.matches(fontStyle, 1))
        }

        @JvmStatic
        fun createDefaultTypeface(s: String?, fontWeight: FontWeight, fontStyle: Int): Typeface {
            if (FontStyle.matches(fontStyle, 0) && fontWeight == FontWeight.Normal && (s == null || s.length == 0)) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = com.bumptech.glide.d_2.N(fontWeight, fontStyle)
            return if (s == null || s.length == 0) {
                Typeface.defaultFromStyle(typefaceStyle)
            } else {
                Typeface.create(s, typefaceStyle)
            }
        }
    }
}
