package app.games.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import login2.ProfileSession
import launcher.GameInfo
import app.favourites.ActionLambda
import app.language.LanguageManager

/**
 * Builds up to three rows: the favourite toggle when showFavourite, game info when the details
 * text is non-empty, and a debug row when showDebugMenu.
 */
class GameDropdownMenuContent(val showFavourite: Boolean, val onDismiss: () -> Unit, val isFavourite: Boolean, val sessionModel: ProfileSession, val game: GameInfo, val showDebugMenu: Boolean, val stringResolver: LanguageManager, val showingDebugState: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Nothing to redraw when the inputs are unchanged
        // Each optional row sits in its own replace group. Showing or hiding one does not
        // shift the remembered actions of the others.
        if (showFavourite) {
            // Uses a non-short-circuit or, so every changed call runs and records its input on
            // each composition.
            // The empty sentinel means nothing has been remembered yet, on first composition.
            val dismissAction = remember(onDismiss, isFavourite, sessionModel, game) {
                FavouriteOrReadMoreAction(onDismiss, isFavourite, sessionModel, game, 0)
            }
            DropdownMenuItem(onClick = dismissAction) { FavouriteMenuItem(stringResolver, isFavourite).invoke(this) }
        }
        // Closes the outer group whether or not the favourite row was shown.
        if (game.info.details.length > 0) {
            @Suppress("UNCHECKED_CAST")
            val dismissAction2 = remember(game, onDismiss) { ActionLambda(game, 1, onDismiss) } as () -> Unit
            DropdownMenuItem(onClick = dismissAction2) { MenuButtonContent(stringResolver, 0).invoke(this) }
        }
        if (showDebugMenu) {
            // Only onDismiss is compared. A new showingDebugState alone keeps the earlier
            // action.
            val dismissAction3 = remember(onDismiss) {
                val dismissAction = showingDebugState
                ConfirmationDismissAction(onDismiss, dismissAction, 0)
            }
            DropdownMenuItem(onClick = dismissAction3) { DebugLaunchMenuItem.invoke(this) }
        }
    }
}
