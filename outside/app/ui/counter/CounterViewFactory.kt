/*
 * Builds a digit-only AnimatedCounterView from stored font, color, size, duration and text
 * settings. It can be passed wherever a (Context) -> View factory is expected.
 */
package app.ui.counter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.TextUnit
import androidx.core.content.res.ResourcesCompat
import app.ui.widget.AnimatedCounterView

class CounterViewFactory(
    private val fontFamilyResId: Int,
    private val fontStyle: Int,
    private val colorResId: Int,
    private val animationDuration: Long,
    private val textSizeSp: TextUnit,
    private val text: String?,
) : (Context) -> View {

    override fun invoke(context: Context): View =
        AnimatedCounterView(context).apply {

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            gravity = Gravity.CENTER_HORIZONTAL

            // getFont returns null for a font it cannot load, and the !! then throws instead of
            // falling back.
            typeface = Typeface.create(
                ResourcesCompat.getFont(context, fontFamilyResId)!!,
                fontStyle
            )

            setTextColor(
                context.resources.getColor(colorResId)
            )

            setCharacterLists("0123456789")

            setAnimationDuration(animationDuration)

            // The TextUnit's value is read as sp and converted to pixels. For example, 16 sp at a
            // scaled density of 2.0 gives 32 px.
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSizeSp.value,
                context.resources.displayMetrics
            )

            setText(text)
        }
}
