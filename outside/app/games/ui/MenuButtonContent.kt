package app.games.ui

import com.syvanex.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.language.LanguageManager
import app.styles.TextStyles
import app.theme.Fonts

/**
 * kind picks the row: 0 is game info with the info icon, 1 is need help, 2 is the user limits
 * button, 3 is login, 4 is the biometrics title, and any other value is the join button.
 */
class MenuButtonContent(val stringResolver: LanguageManager, val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        this.renderContent(scope)
    }

    @Composable
    fun renderContent(scope: RowScope) {
        val baseModifier = Modifier
        // Nothing to redraw when the inputs are unchanged
        // Returning here emits none of the kinds below.
        when (kind) {
            0 -> {
                val label = stringResolver.translate("ContextMenu:GameInfo", r = R.string.context_game_info)
                val icon = Icons.Filled.Info
                com.bumptech.glide.e_2.j(label, icon)
            }

            1 -> {
                val label = stringResolver.translate("Login:NeedHelp", r = R.string.need_help)
                val padding = 20.sp
                // Kinds 1, 3 and 4 share this 20 sp style. Kind 3 only swaps white for a colour
                // resource.
                val typo = TextStyle(color = Color.White, fontSize = padding, fontFamily = Fonts.appFont, textAlign = TextAlign.Center)
                val size = baseModifier.fillMaxWidth(1.0f)
                Text(label, size, style = typo)
            }

            2 -> {
                val label = stringResolver.translate("UserLimits:Button:CallToAction", r = R.string.safeplay_button)
                val typo = TextStyles.buttonText
                Text(label, style = typo)
            }

            3 -> {
                // Kinds 3, 4 and the default pass no fallback resource, unlike kinds 0 to 2.
                val label = stringResolver.translate("Login:LoginButton")
                // The colour resource is read through the composer, so it is looked up during
                // composition.
                val typo = TextStyle(color = colorResource(R.color.syvanex_teal), fontSize = 20.sp, fontFamily = Fonts.appFont, textAlign = TextAlign.Center)
                val size = baseModifier.fillMaxWidth(1.0f)
                Text(label, size, style = typo)
            }

            4 -> {
                val label = stringResolver.translate("Login:Biometrics:Title:TouchId:Android")
                val padding = 20.sp
                val typo = TextStyle(color = Color.White, fontSize = padding, fontFamily = Fonts.appFont, textAlign = TextAlign.Center)
                val size = baseModifier.fillMaxWidth(1.0f)
                Text(label, size, style = typo)
            }

            else -> {
                val label = stringResolver.translate("Login:OfferBanner:JoinButton")
                val shapeRadius = Fonts.appFont
                val shape = TextAlign.Center
                // Sets FontWeights.strong in the style and passes Fonts.appFont to the text call
                // instead of the style.
                val typo = TextStyle(color = colorResource(R.color.white), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(label, fontFamily = shapeRadius, textAlign = shape, style = typo)
            }
        }
    }
}
