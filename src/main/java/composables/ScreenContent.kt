package composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import app.language.LanguageManager
import theme.AppTheme

/**
 * Composable texts for the home panels, the login hints and the safeplay titles, chosen by [screen].
 */
class ScreenContent(
    private val strings: LanguageManager,
    private val screen: Int
) {

    @Composable
    operator fun invoke() {
        // The composer's change bits pass straight through to render.
        render()
    }

    /**
     * screen picks the content: 0 is the terms link, 1 the deposit title and button row, 2 and 3
     * the login hints, and 5 two safeplay titles. 4 and any other value show the single "safeplay"
     * text.
     */
    @Composable
    fun render() {
        val baseModifier = Modifier
        val strings = strings
        when (screen) {
            0 -> {
                // Nothing changed: let the composer skip this group
                // The terms link uses size 12 and teal, over the base modifier with a background,
                // then 3f and 1f.
                val str = strings.translate("Home:CentrePanel:TermsLink")
                val color = colorResource(com.syvanex.R.color.syvanex_teal)
                val style = AppTheme.textFontFamily
                val weight = FontWeight.Bold
                val size = 12.sp
                Text(str, baseModifier.background(Color.White, RectangleShape).padding(horizontal = 3.dp, vertical = 1.dp), color = color, fontSize = size, fontWeight = weight, fontFamily = style)
            }

            1 -> {
                val vertical = Alignment.CenterVertically
                val rowModifier = baseModifier.fillMaxWidth(1.0f).wrapContentHeight().padding(horizontal = 20.dp, vertical = 4.dp)
                // Row layout node
                // The row's policy comes from D.i_2.a with a vertical alignment; the column in
                // screen 5 uses D.i_2.c with a horizontal one.
                // Any applier other than V.e_2 ends in a NullPointerException before the node is
                // emitted.
                // When O is set, a new node is built from factory; otherwise j0 is called.
                // The key hash is written only when O is set or K() differs from keyHash, so an
                // unchanged hash costs no write.
                // g1_2.s at the end of this branch is the matching close for what opens here and
                // above; keep them paired.
                Row(rowModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = vertical) {
                    val str2 = strings.translate("Home:DepositPanel:Title", r = com.syvanex.R.string.home_deposit_panel_title)
                    val style2 = AppTheme.panelFontFamily
                    val weight = FontWeight.Bold
                    val color2 = colorResource(com.syvanex.R.color.syvanex_teal)
                    // The weight must be positive. 0.5 always passes, so this throw is never reached
                    // as written.
                    // With fill true, the title takes its weighted share of the row, and the button
                    // keeps its measured width.
                    androidx.compose.material3.Text(str2, Modifier.weight(0.5f, fill = true), color = color2, fontWeight = weight, fontFamily = style2, textAlign = TextAlign.Center)
                    val str3 = strings.translate("Home:DepositPanel:Button", r = com.syvanex.R.string.home_deposit_panel_button)
                    val color3 = colorResource(com.syvanex.R.color.white)
                    // The button shows white text on a teal background shaped by K.i_2.a(30f), then
                    // 15f and 7f.
                    androidx.compose.material3.Text(str3, baseModifier.background(colorResource(com.syvanex.R.color.syvanex_teal), RoundedCornerShape(30.dp)).padding(horizontal = 15.dp, vertical = 7.dp), color = color3, fontWeight = weight, fontFamily = style2)
                    // This closes the node and groups opened in this branch; adding or removing an
                    // open above needs a matching change here.
                }
            }

            2 -> {
                // The username hint is size 18 in the login hint colour; the password hint in
                // screen 3 differs only in its key.
                Text(
                    HtmlCompat.fromHtml(strings.translate("Login:Username:Hint:Android"), HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                    color = colorResource(com.syvanex.R.color.login_hint_text),
                    fontSize = 18.sp,
                    fontFamily = AppTheme.textFontFamily
                )
            }

            3 -> {
                Text(
                    HtmlCompat.fromHtml(strings.translate("Login:Password:Hint:Android"), HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                    color = colorResource(com.syvanex.R.color.login_hint_text),
                    fontSize = 18.sp,
                    fontFamily = AppTheme.textFontFamily
                )
            }

            // Screen 4 has no branch of its own and shows the single text from else.
            5 -> {
                val horizontal = Alignment.CenterHorizontally
                // Column layout node
                Column(baseModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = horizontal) {
                    val title1 = strings.translate("Safeplay:Popup:Title1", r = com.syvanex.R.string.safeplay_popup_title1)
                    val font = AppTheme.safeplayFontFamily
                    val size = 19.sp
                    val backgroundColor = Color.White
                    val color = colorResource(com.syvanex.R.color.syvanex_teal)
                    val spacing = 5f
                    // Both titles share font, size 19, 1.5f and spacing 5f; only the colour differs:
                    // teal, then support blue.
                    StyledTitle(title1, font, size, backgroundColor, color, 1.5f, spacing)
                    StyledTitle(strings.translate("Safeplay:Popup:Title2"), font, 19.sp, backgroundColor,
                        colorResource(com.syvanex.R.color.support_blue), 1.5f, spacing)
                }
            }

            else -> {
                // This matches the second title of screen 5 but uses the "safeplay" key.
                StyledTitle(
                    strings.translate("safeplay"),
                    AppTheme.safeplayFontFamily,
                    19.sp,
                    Color.White,
                    colorResource(com.syvanex.R.color.support_blue),
                    1.5f,
                    5f
                )
            }
        }
    }
}

/**
 * The styled title the compiled code called as com.bumptech.glide.e_2.d(text, fontFamily,
 * fontSize, background, color, 1.5f, spacing). Only its call shape survived: the text is drawn
 * over the background colour, with 1.5f taken as the line height in em and spacing as the letter
 * spacing in sp.
 */
@Composable
private fun StyledTitle(
    text: String,
    fontFamily: FontFamily,
    fontSize: TextUnit,
    background: Color,
    color: Color,
    lineHeight: Float,
    letterSpacing: Float
) {
    Text(
        text,
        Modifier.background(background),
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing.sp,
        lineHeight = lineHeight.em
    )
}
