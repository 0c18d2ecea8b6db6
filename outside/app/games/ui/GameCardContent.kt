package app.games.ui

import com.syvanex.R
import androidx.compose.foundation.background
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.window.PopupProperties
import login2.ProfileSession
import launcher.GameInfo
import app.games.common.AppTheme
import launcher.HomepageConfig
import app.language.LanguageManager

class GameCardContent(val game: GameInfo, val gameInfo: HomepageConfig, val index: Int, val onClick: () -> Unit, val isHighlighted: Boolean, val isEnabled: Boolean, val sessionModel: ProfileSession, val showReadMore: Boolean, val stringResolver: LanguageManager, val readMoreState: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Nothing to redraw when the inputs are unchanged
        run {
            val gameName = game.name
            val sectionName = gameInfo.name
            // The card counts as highlighted only when both the game name and its section match.
            val changed = AppTheme.highlightedGameName() == gameName && AppTheme.highlightedSection.value == sectionName
            // Index 0 never passes: a matching first card yields false.
            val currentIndex = changed && index > 0

            val textBuilder = PopupProperties(focusable = true)
            val modifier = Modifier.background(colorResource(R.color.white), RectangleShape)

            val text = stringResolver
            val toggledState = readMoreState
            val expanded = isHighlighted
            val action = onClick
            val enabled = isEnabled
            val show = showReadMore

            // Arguments are positional. isHighlighted controls the favourite row, isEnabled is
            // passed as isFavourite, showReadMore as showDebugMenu, and readMoreState as the debug
            // state. onClick is also the menu's dismiss callback.
            DropdownMenu(
                expanded = currentIndex,
                onDismissRequest = action,
                modifier = modifier,
                properties = textBuilder,
            ) { GameDropdownMenuContent(expanded, action, enabled, sessionModel, game, show, text, toggledState).invoke(this) }
        }
    }
}
