/*
 * Holds a fixed set of text arguments as a `(Composer, Int) -> Unit` value, so they can be
 * replayed later: each invoke sends the stored fields to e_2.d along with the given composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.text

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily

import com.bumptech.glide.e_2

class TextLambda(
    val text: String,
    val fontFamily: FontFamily,
    val color: Long,
    val background: Long,
    val shadow: Long,
    val letterSpacing: Float,
    val lineHeight: Float,
    val overflow: Int,
    val maxLines: Int
) : (Composer, Int) -> Unit
{
    // Recomposes the text with the captured arguments
    override fun invoke(composer: Composer, force: Int) {
        // The overflow field, with its lowest bit set by `or 1`, goes through updateChangedFlags
        // into the slot after the composer, and maxLines goes last.
        e_2.d(
            text,
            fontFamily,
            color,
            background,
            shadow,
            letterSpacing,
            lineHeight,
            composer,
            updateChangedFlags(overflow or 1),
            maxLines
        )
    }
}
