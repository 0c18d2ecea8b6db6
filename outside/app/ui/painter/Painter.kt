/*
 * Provides a base for drawable content that caches alpha, color filter and layout direction,
 * calling the subclass hooks only when a value differs from the cached one. Drawing insets the
 * canvas to the requested size around onDraw and then undoes the inset. Subclasses supply the
 * hooks, onDraw and intrinsicSize.
 */
package app.ui.painter

import drawing.DrawScope

import geometry.Sizes

import graphics.ColorFilter
import graphics.Paint

import unit.LayoutDirection

public abstract class Painter {
    @JvmField
    public var paint: Paint? = null

    @JvmField
    public var colorFilter: ColorFilter? = null

    @JvmField
    public var alpha: Float = 1.0F

    @JvmField
    public var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    public open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {
    }

    public fun draw(drawScope: DrawScope, size: Long, alpha: Float, colorFilter: ColorFilter?) {
        // Each hook runs before its field is updated, so a hook that reads the field still sees
        // the previous value.
        if (this.alpha != alpha) {
            applyAlpha(alpha)
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            applyColorFilter(colorFilter)
            this.colorFilter = colorFilter
        }

        val layoutDirection: LayoutDirection = drawScope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // Inset the drawing area to the requested size while drawing.
        val insetWidth: Float = Sizes.width(drawScope.canvasSize()) - Sizes.width(size)
        val insetHeight: Float = Sizes.height(drawScope.canvasSize()) - Sizes.height(size)
        drawScope.drawContext().transform.inset(0.0F, 0.0F, insetWidth, insetHeight)
        // Nothing is drawn at zero alpha or with an empty width or height, but the inset is still
        // undone below.
        if (alpha > 0.0F && Sizes.width(size) > 0.0F && Sizes.height(size) > 0.0F) {
            onDraw(drawScope)
        }

        // The negated insets restore the transform and must mirror the earlier call, or later
        // drawing on the same scope stays shrunk.
        drawScope.drawContext().transform.inset(-0.0F, -0.0F, -insetWidth, -insetHeight)
    }

    public abstract fun applyAlpha(alpha: Float)

    public abstract fun applyColorFilter(colorFilter: ColorFilter?)

    public abstract val intrinsicSize: Long

    public abstract fun onDraw(drawScope: DrawScope)
}
