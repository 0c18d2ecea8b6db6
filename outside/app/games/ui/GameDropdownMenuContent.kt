/*
 * Emits the dropdown's entries in a fixed order. A favourite toggle appears when showFavourite is
 * set, a game info entry when the game has non-empty details, and a debug entry when showDebugMenu
 * is set. Each entry's click action lives in its own replace group. It is remembered in the
 * composer's slot and rebuilt only when a captured input changes or the slot still holds the
 * ComposerDefaults.empty sentinel.
 */
package app.games.ui

import app.composition.ComposableLambdas
import login2.ProfileSession
import launcher.GameInfo
import app.games.common.GameInfoAction
import app.language.LanguageManager
import app.layout.SearchBarScope
import app.runtime.ComposerDefaults
import app.runtime.StateCell
import app.runtime.UiComposer
import app.runtime.UiComposerImpl

class GameDropdownMenuContent(val showFavourite: Boolean, val onDismiss: () -> Unit, val isFavourite: Boolean, val sessionModel: ProfileSession, val game: GameInfo, val showDebugMenu: Boolean, val stringResolver: LanguageManager, val showingDebugState: StateCell<Boolean>) : (SearchBarScope, UiComposer, Int) -> Unit {
    override operator fun invoke(scope: SearchBarScope, composer: UiComposer, flags: Int) {
        // Nothing to redraw when the inputs are unchanged
        if ((flags and 0x11) == 16 && (composer as UiComposerImpl).skipping) {
            (composer as UiComposerImpl).skipToGroupEnd()
        } else {
            val engine = composer as UiComposerImpl
            engine.startReplaceGroup(1935867401)
            val emptyComposable = ComposerDefaults.empty
            if (showFavourite) {
                engine.startReplaceGroup(1935869857)
                // Kotlin's or does not short-circuit, so every changed and changedInstance call
                // runs on each pass and records its input, even after an earlier one returns true.
                val dismissHandler = engine.changed(onDismiss) or engine.changed(isFavourite) or engine.changedInstance(sessionModel) or engine.changedInstance(game)
                var dismissAction = engine.rememberedValue()
                if (dismissHandler || dismissAction === emptyComposable) {
                    // Kind 0 selects the favourite toggle branch of FavouriteOrReadMoreAction.
                    dismissAction = FavouriteOrReadMoreAction(onDismiss, isFavourite, sessionModel, game, 0)
                    engine.updateRememberedValue(dismissAction)
                }
                engine.endGroup(false)
                com.bumptech.glide.e_2.p(dismissAction as () -> Unit, null, false, null, null, ComposableLambdas.rememberLambda(engine, -1815377289, FavouriteMenuItem(stringResolver, isFavourite)), engine, 196608, 30)
            }
            engine.endGroup(false)
            engine.startReplaceGroup(1935918656)
            // With empty details the entry is skipped, but its outer group at 1935918656 is still
            // started and ended, so the group structure stays the same either way.
            if (game.info.details.length > 0) {
                engine.startReplaceGroup(1935922089)
                val dismissHandler = engine.changedInstance(game) or engine.changed(onDismiss)
                var dismissAction2 = engine.rememberedValue()
                if (dismissHandler || dismissAction2 === emptyComposable) {
                    dismissAction2 = GameInfoAction(game, 1, onDismiss)
                    engine.updateRememberedValue(dismissAction2)
                }
                engine.endGroup(false)
                com.bumptech.glide.e_2.p(dismissAction2 as () -> Unit, null, false, null, null, ComposableLambdas.rememberLambda(engine, 1001964832, MenuButtonContent(stringResolver, 0)), engine, 196608, 30)
            }
            engine.endGroup(false)
            if (showDebugMenu) {
                engine.startReplaceGroup(1935941463)
                // Only onDismiss is keyed here, so a new showingDebugState alone keeps the
                // previously remembered action.
                val dismissHandler = engine.changed(onDismiss)
                var dismissAction3 = engine.rememberedValue()
                if (dismissHandler || dismissAction3 === emptyComposable) {
                    val dismissAction = showingDebugState
                    // Kind 0 calls onDismiss first and then sets showingDebugState to true.
                    dismissAction3 = ConfirmationDismissAction(onDismiss, dismissAction, 0)
                    engine.updateRememberedValue(dismissAction3)
                }
                engine.endGroup(false)
                // The row content is the shared MenuItemContents.debugItem rather than a lambda
                // remembered here.
                com.bumptech.glide.e_2.p(dismissAction3 as () -> Unit, null, false, null, null, MenuItemContents.debugItem, engine, 196608, 30)
            }
        }
    }
}
