/*
 * Adapts an Android Drawable to the painter API. alphaState acts as a counter that is bumped on
 * each drawable invalidation and read in onDraw, so invalidations trigger redraws; sizeState
 * tracks the intrinsic size. The drawable callback is installed and animation started in
 * onRemembered, and both are undone in onForgotten or onAbandoned. Alpha, color filter and layout
 * direction are passed straight to the drawable.
 */
package app.painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import drawscope.DrawingScope
import geometry.PackedSize
import graphics.AndroidCanvas
import graphics.ColorFilterHolder
import kotlin.math.roundToInt
import painter.BasePainter
import runtime.ObservableState
import runtime.RememberListener
import runtime.StatePolicy
import ui.ComposerUtils
import unit.LayoutDir

/**
 * A [BasePainter] which draws an Android [Drawable] and starts or stops it when it is [Animatable].
 */
class DrawablePainter(val drawable: Drawable) : BasePainter(), RememberListener {

    /**
     * Despite its name this holds an invalidation counter rather than an alpha value.
     */
    private val alphaState: ObservableState<Int> = com.bumptech.glide.e_2.T1(0, StatePolicy.INSTANCE)
    private val sizeState: ObservableState<PackedSize> =
        com.bumptech.glide.e_2.T1(PackedSize(drawable.intrinsicSize), StatePolicy.INSTANCE)
    /**
     * The callback is created lazily on first remember, and the same instance is reused after
     * that.
     */
    private val callbackState: Drawable.Callback by lazy {
        object : Drawable.Callback {
            private val mainHandler = Handler(Looper.getMainLooper())

            override fun invalidateDrawable(who: Drawable) {
                // Bumping the tick makes onDraw run again; the size may have changed too
                alphaState.value++
                sizeState.value = PackedSize(drawable.intrinsicSize)
            }

            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
                // Drawable schedule times are uptime-based, which matches Handler.postAtTime on
                // the main looper.
                mainHandler.postAtTime(what, `when`)
            }

            override fun unscheduleDrawable(who: Drawable, what: Runnable) {
                mainHandler.removeCallbacks(what)
            }
        }
    }

    init {
        // Drawables with a negative intrinsic dimension, such as a ColorDrawable reporting -1,
        // keep their bounds until onDraw sets them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    /**
     * Abandonment is handled like forgetting, so the callback and animation are released in both
     * cases.
     */
    override fun onAbandoned() {
        onForgotten()
    }

    override fun onRemembered() {
        drawable.callback = callbackState

        // Passing restart as true makes an animated drawable start from its beginning.
        drawable.setVisible(/* visible = */ true, /* restart = */ true)
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    override fun onForgotten() {
        if (drawable is Animatable) {
            drawable.stop()
        }
        drawable.setVisible(/* visible = */ false, /* restart = */ false)
        // Clearing the callback stops the drawable from posting to this painter's handler after
        // removal.
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float) {
        // For example, alpha 0.5 gives 127.5, which rounds to 128, and inputs outside 0..1 are
        // clamped to 0 or 255.
        drawable.alpha = (alpha * 255)
            .roundToInt()
            .coerceIn(0, 255)
    }

    override fun applyColorFilter(colorFilter: ColorFilterHolder?) {
        drawable.colorFilter = colorFilter?.nativeFilter
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDir) {
        drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDir.Ltr -> android.util.LayoutDirection.LTR
                LayoutDir.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    override fun getIntrinsicSize(): Long {
        return sizeState.value.packedValue
    }

    override fun DrawingScope.onDraw() {
        val canvas = drawContext.canvas
        // Reading the tick lets a drawable invalidation trigger a redraw
        alphaState.value
        // Bounds are reset on each draw to the current size rounded, so 99.6×50.2 becomes 100×50.
        drawable.setBounds(0, 0, PackedSize.width(size).roundToInt(), PackedSize.height(size).roundToInt())
        // Restoring in finally keeps the canvas state balanced even if draw throws.
        try {
            canvas.save()
            drawable.draw(AndroidCanvas.nativeCanvas(canvas))
        } finally {
            canvas.restore()
        }
    }

    /**
     * If either dimension is negative the result is UNSPECIFIED; otherwise it is the packed width
     * and height.
     */
    private val Drawable.intrinsicSize: Long
        get() = if (this.intrinsicWidth < 0 || this.intrinsicHeight < 0) {
            PackedSize.UNSPECIFIED
        } else {
            ComposerUtils.sizeOf(this.intrinsicWidth, this.intrinsicHeight)
        }
}
