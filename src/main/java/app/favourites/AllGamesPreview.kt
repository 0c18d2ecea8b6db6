/*
 * Draws the home screen in all-games mode with its default content, then the footer bar.
 */
package app.favourites

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.navigation.NavDestination
import app.ui.UiHelpers

object AllGamesPreview {
    @Composable
    operator fun invoke() {
        Column {
            HomeScreen(NavDestination.ALL_GAMES)
            UiHelpers.FooterBar()
        }
    }
}
