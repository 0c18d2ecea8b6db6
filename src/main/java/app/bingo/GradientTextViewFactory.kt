/*
 * Builds a GradientTextView from resource ids on each invoke, resolving font, colours, text size
 * and stroke thickness against the given context. A font that cannot be loaded ends in a
 * NullPointerException instead of a view.
 */
package app.bingo

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import androidx.compose.ui.unit.TextUnit
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

class GradientTextViewFactory(
  private val fontResId: Int,
  private val fontStyle: Int,
  private val strokeColourRes: Int,
  private val gradientStartRes: Int,
  private val gradientEndRes: Int,
  private val gradientOnTop: Boolean,
  private val textColourRes: Int,
  private val textSize: TextUnit,
  private val strokeThicknessRes: Int,
  private val text: String
) : (Context) -> Any {

  override fun invoke(context: Context): Any {
    val gradientTextView = GradientTextView(context, null)
    // Every one of these starting values is replaced below before the view is returned, because
    // the only returning path passes the font check.
    gradientTextView.textColour = -1
    gradientTextView.strokeColour = -16776961
    gradientTextView.gradientColours = arrayOf<Int>(-1, -16777216)
    gradientTextView.strokeThickness = 8.0f
    gradientTextView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
    gradientTextView.setGravity(1)

    val typeface = ResourcesCompat.getFont(context, fontResId)
    if (typeface != null) {
      gradientTextView.setTypeface(Typeface.create(typeface, fontStyle))
      val strokeColour = ContextCompat.getColor(context, strokeColourRes)
      gradientTextView.strokeColour = strokeColour

      val startColour = ContextCompat.getColor(context, gradientStartRes)
      val endColour = ContextCompat.getColor(context, gradientEndRes)
      gradientTextView.gradientColours = arrayOf<Int>(startColour, endColour)
      gradientTextView.gradientOnTop = gradientOnTop

      val textColour = ContextCompat.getColor(context, textColourRes)
      // Going through setTextColor also stores the colour in textColour for the solid drawing
      // pass.
      gradientTextView.setTextColor(textColour)

      // Converts the sp size to pixels with the display metrics and then sets it in pixels, so 16
      // sp at a scaledDensity of 2 becomes 32 px.
      val sp = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        textSize.value, context.getResources().getDisplayMetrics()
      )
      gradientTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp)

      // getDimension returns pixels, and GradientTextView doubles this value for its lower or
      // upper stroke pass.
      gradientTextView.strokeThickness =
        context.getResources().getDimension(strokeThicknessRes)

      gradientTextView.setText(text)

      return gradientTextView
    } else {
      throw NullPointerException()
    }
  }
}
