/*
 * Draws text with a colour resource and a font resource, by default teal in the bold brand font,
 * cut to maxLines with an ellipsis.
 */
package ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.syvanex.R

/** A line of home text in the app's colour and font (the player-info row's labels). */
@Composable
fun StyledText(
    modifier: Modifier,
    text: String,
    colorId: Int = R.color.syvanex_teal,
    fontId: Int = R.font.tombolawallop_textbold,
    maxLines: Int = 1,
) {
    // maxLines defaults to 1, so a long label ends in an ellipsis instead of wrapping; the font
    // family is rebuilt from fontId on each composition.
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(colorId),
        fontFamily = FontFamily(Font(fontId)),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
