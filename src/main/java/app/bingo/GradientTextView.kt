/*
 * Draws text in three passes per frame (a lower layer, a stroked outline and an upper layer), and
 * gradientOnTop decides whether the gradient or the solid textColour sits on top. The caller sets
 * the fields before drawing, and paint is reconfigured before every pass.
 */
package app.bingo

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView as f0_2

class GradientTextView(
  context: Context,
  attributeSet: AttributeSet?
) : f0_2(context, attributeSet) {
  var strokeThickness: Float = 0f
  var gradientColours: Array<Int> = emptyArray<Int>()
  var gradientOnTop: Boolean = false

  var strokeColour: Int = 0
  // colour last passed to setTextColor, restored for the solid pass
  @JvmField
  var textColour: Int = 0

  /**
   * This needs at least two entries in gradientColours, and onMeasure calls it too, so the colours
   * must be set before the first measure; the gradient runs down the first 100 pixels and clamps
   * beyond that.
   */
  fun applyGradientFill() {
    paint.style = if (gradientOnTop) Paint.Style.FILL else Paint.Style.STROKE
    paint.shader = LinearGradient(
      0.0f,
      0.0f,
      0.0f,
      100.0f,
      gradientColours[0],
      gradientColours[1],
      Shader.TileMode.CLAMP
    )
    paint.strokeWidth = if (gradientOnTop) 0.0f else strokeThickness * 2
    paint.strokeJoin = Paint.Join.ROUND
  }

  fun applySolidFill() {
    paint.style = if (gradientOnTop) Paint.Style.STROKE else Paint.Style.FILL
    paint.strokeWidth = if (gradientOnTop) (strokeThickness * 2).toFloat() else 0f
    paint.shader = null as Shader?
    super.setTextColor(textColour)
  }

  // draws the lower layer, then the outline, then the upper layer
  override fun onDraw(canvas: Canvas) {
    if (gradientOnTop) {
      applySolidFill()
    } else {
      applyGradientFill()
    }
    super.onDraw(canvas)
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = strokeThickness
    paint.strokeJoin = Paint.Join.ROUND
    super.setTextColor(strokeColour)
    paint.shader = null
    super.onDraw(canvas)
    if (gradientOnTop) {
      applyGradientFill()
    } else {
      applySolidFill()
    }
    super.onDraw(canvas)
  }

  override fun onMeasure(i: Int, i2: Int) {
    super.onMeasure(i, i2)
    applyGradientFill()
  }

  /**
   * Records the colour so applySolidFill can restore it; the drawing passes call
   * super.setTextColor directly so the outline colour never overwrites textColour.
   */
  override fun setTextColor(i: Int) {
    super.setTextColor(i)
    textColour = i
  }
}
