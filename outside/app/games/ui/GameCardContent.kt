/*
 * Draws one game card entry. It first works out whether this card's game and section match the
 * highlighted pair held by AppTheme. It then builds a white rectangle background and a
 * PopupOptions value. It passes these, with a remembered GameDropdownMenuContent lambda, to e_2.o.
 */
package app.games.ui

import com.syvanex.R
import app.composition.ComposableLambdas
import login2.ProfileSession
import launcher.GameInfo
import app.games.common.AppTheme
import app.graphics.Shapes
import launcher.HomepageConfig
import app.language.LanguageManager
import app.modifier.Modifiers
import app.resources.ResourceHelpers
import app.runtime.StateCell
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.window.PopupOptions

class GameCardContent(val game: GameInfo, val gameInfo: HomepageConfig, val index: Int, val onClick: () -> Unit, val isHighlighted: Boolean, val isEnabled: Boolean, val sessionModel: ProfileSession, val showReadMore: Boolean, val stringResolver: LanguageManager, val readMoreState: StateCell<Boolean>) : (UiComposer, Int) -> Unit {
    override operator fun invoke(composer: UiComposer, flags: Int) {
        // Nothing to redraw when the inputs are unchanged
        if ((flags and 3) == 2 && (composer as UiComposerImpl).skipping) {
            (composer as UiComposerImpl).skipToGroupEnd()
        } else {
            val gameName = game.name
            val sectionName = gameInfo.name
            // This is true only when both the game name and the section name equal the theme's
            // highlighted values.
            val changed = AppTheme.highlightedGameName() == gameName && AppTheme.highlightedSection.value == sectionName
            // A card at index 0 never counts. A match at index 0 gives false, while a match at
            // index 2 gives true.
            val currentIndex = changed && index > 0

            val textBuilder = PopupOptions(true, false, 62)
            val modifier = androidx.compose.foundation.a_2.d(Modifiers.empty, ResourceHelpers.colorResource(R.color.white, composer), Shapes.rectangle)

            val text = stringResolver
            val toggledState = readMoreState
            val expanded = isHighlighted
            val action = onClick
            val enabled = isEnabled
            val show = showReadMore

            // The constructor is positional, so isHighlighted fills showFavourite, isEnabled fills
            // isFavourite, showReadMore fills showDebugMenu and readMoreState fills
            // showingDebugState. The key -453355633 identifies the remembered lambda.
            com.bumptech.glide.e_2.o(currentIndex, action, modifier, 0L, null, textBuilder, ComposableLambdas.rememberLambda(composer, -453355633, GameDropdownMenuContent(expanded, action, enabled, sessionModel, game, show, text, toggledState)), composer, 1769472, 24)
        }
    }
}
