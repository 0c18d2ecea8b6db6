/*
 * Renders one of several menu or button contents chosen by kind, and invoke simply forwards to
 * renderContent. Kind 0 pairs the localized game info label with the info icon through e_2.j.
 * Kinds 1 to 4 show one localized label through TextWidgets.text, each with its own text style.
 * Any other kind falls to the last branch, which adds a font and a TextAlignment. Three keys have
 * no fallback resource, so their text comes from the language manager alone.
 */
package app.games.ui

import com.syvanex.R
import app.align.TextAlignment
import app.fonts.FontWeights
import app.graphics.Colors
import app.language.LanguageManager
import app.layout.RowContentScope
import app.material.TextWidgets
import app.modifier.Modifiers
import app.resources.ResourceHelpers
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.styles.TextStyles
import app.text.TextAppearance
import app.theme.Fonts
import app.ui.UiHelpers

class MenuButtonContent(val stringResolver: LanguageManager, val kind: Int) : (RowContentScope, UiComposer, Int) -> Unit {
    override operator fun invoke(scope: RowContentScope, composer: UiComposer, flags: Int) {
        this.renderContent(scope, composer, flags)
    }

    fun renderContent(scope: RowContentScope, composer: UiComposer, flags: Int) {
        val baseModifier = Modifiers.empty
        // Nothing to redraw when the inputs are unchanged
        if ((flags and 0x11) == 16) {
            val engine = composer as UiComposerImpl
            if (engine.skipping) {
                engine.skipToGroupEnd()
                return
            }
        }
        when (kind) {
            0 -> {
                val label = stringResolver.localized("ContextMenu:GameInfo", fallbackRes = R.string.context_game_info)
                val icon = ResourceHelpers.infoIcon()
                com.bumptech.glide.e_2.j(label, icon, composer, 0)
            }

            1 -> {
                val label = stringResolver.localized("Login:NeedHelp", fallbackRes = R.string.need_help)
                val padding = UiHelpers.sp(20)
                // Kinds 1, 3 and 4 build the same 20 sp TextAppearance apart from the colour.
                // Kinds 1 and 4 use Colors.white, and kind 3 uses the teal colour resource.
                val typo = TextAppearance(Colors.white, padding, null, Fonts.appFont, 3, null, 16744412)
                // The same d_2.c(baseModifier, 1.0f) modifier is passed in kinds 1, 3 and 4,
                // always with 48 as the matching flag.
                val size = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                TextWidgets.text(label, size, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typo, composer, 48, 0, 65532)
            }

            2 -> {
                val label = stringResolver.localized("UserLimits:Button:CallToAction", fallbackRes = R.string.safeplay_button)
                val typo = TextStyles.buttonText
                // Kind 2 uses the shared buttonText style and passes no modifier.
                TextWidgets.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typo, composer, 0, 1572864, 65534)
            }

            3 -> {
                val label = stringResolver.localized("Login:LoginButton")
                val typo = TextAppearance(ResourceHelpers.colorResource(R.color.syvanex_teal, composer), UiHelpers.sp(20), null, Fonts.appFont, 3, null, 16744412)
                val size = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                TextWidgets.text(label, size, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typo, composer, 48, 0, 65532)
            }

            4 -> {
                val label = stringResolver.localized("Login:Biometrics:Title:TouchId:Android")
                val padding = UiHelpers.sp(20)
                val typo = TextAppearance(Colors.white, padding, null, Fonts.appFont, 3, null, 16744412)
                val size = androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)
                TextWidgets.text(label, size, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typo, composer, 48, 0, 65532)
            }

            else -> {
                // This branch takes every kind above 4 and any negative kind.
                val label = stringResolver.localized("Login:OfferBanner:JoinButton")
                val shapeRadius = Fonts.appFont
                val shape = TextAlignment(3)
                // This is the only style given FontWeights.strong. Its font is passed separately
                // as shapeRadius in the text call.
                val typo = TextAppearance(ResourceHelpers.colorResource(R.color.white, composer), UiHelpers.sp(20), FontWeights.strong, null, 0, null, 16777208)
                TextWidgets.text(label, null, 0L, 0L, null, null, shapeRadius, 0L, null, shape, 0L, 0, false, 0, 0, null, typo, composer, 1572864, 0, 64958)
            }
        }
    }
}
