package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syvanex.R

/** The font families of the panels and texts; the brand font is tombolawallop_textbold. */
object AppTheme {
    val textFontFamily = FontFamily.Default
    val panelFontFamily = FontFamily(Font(R.font.tombolawallop_textbold))
    val safeplayFontFamily = panelFontFamily
}

/** The bottom navigation bar's label styles: the selected item in the brand font. */
object NavFonts {
    val active = TextStyle(fontFamily = AppTheme.panelFontFamily, fontSize = 11.sp)
    val inactive = TextStyle(fontFamily = AppTheme.textFontFamily, fontWeight = FontWeight.Normal, fontSize = 11.sp)
    val more = inactive
}
