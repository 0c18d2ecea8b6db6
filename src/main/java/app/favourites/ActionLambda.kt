/*
 * Packs six no-argument actions into one Function0, with kind choosing the branch and input and
 * state cast to the types that branch expects. Kind 0 returns the favourite launchers list. Kinds
 * 1, 2 and 5 open a link, then run a callback or log an event. Kinds 3 and 4 post a menu selection
 * event. Any other kind does nothing, and a mismatched input throws ClassCastException.
 */
package app.favourites

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.analytics.AnalyticsLogger
import app.deeplink.DeepLinkHandler
import app.talvebex.response.JackpotConfig
import launcher.GameInfo
import launcher.LauncherRepository
import login2.NavItem
import app.ui.UiHelpers
import dialogs.SafePlayData
import events.MenuSelectionEvent
import org.greenrobot.eventbus.EventBus

class ActionLambda(
    val input: Any?,
    val kind: Int,
    val state: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val gameModel = input as LauncherRepository
            val favourites = state as State<*>
            // The filter keeps only launchers that are named in favourites, available and in at
            // least one category, so indexOf never returns -1; favourites [b, a] yields b before
            // a, whatever the repository order.
            gameModel.launchers.filter { (favourites.value as List<*>).contains(it.name) && it.isAvailable && it.categoryNames.isNotEmpty() }.sortedBy { (favourites.value as List<*>).indexOf(it.name) }
        }
        1 -> {
            val game = input as GameInfo
            val onClick = state as Function0<*>
            UiHelpers.navigateTo(game.getSettings().gameInfoLink)
            // The callback runs after navigation and before the analytics event, which carries the
            // game's display name.
            onClick()
            val bundle = Bundle()
            bundle.putString("game_name", game.displayName)
            AnalyticsLogger.logEvent("game_info_clicked", bundle)
            Unit
        }
        2 -> {
            val gameModel = input as LauncherRepository
            val config = state as State<*>
            DeepLinkHandler.handleLink((config.value as JackpotConfig).gameId, false)
            // The link is handled even when the lookup below fails; the log call needs the game, a
            // first category name and a matching category.
            val game = gameModel.findLauncher((config.value as JackpotConfig).gameId)
            if (game != null) {
                val settings = game.categoryNames
                if (settings.isNotEmpty()) {
                    val name = settings[0]
                    val category = gameModel.findCategory(name as String)
                    if (category != null) {
                        com.bumptech.glide.c_2.i0("game_launcher_click", game, category, "jackpot_panel", "", "")
                    }
                }
            }
            Unit
        }
        3 -> {
            val onSelected = input as Function1<Any?, Any?>
            val menuItem = state as NavItem
            // Kind 3 hands the item's action to the callback before posting, while kind 4 posts
            // first and then stores the action in shared state.
            onSelected(menuItem.onClick)
            EventBus.getDefault().post(MenuSelectionEvent())
            Unit
        }
        4 -> {
            val menuItem = input as NavItem
            val currentlySelectedItemAction = state as MutableState<Any?>
            EventBus.getDefault().post(MenuSelectionEvent())
            currentlySelectedItemAction.value = menuItem.onClick
            Unit
        }
        5 -> {
            val parsed = input as SafePlayData
            val onDismiss = state as Function0<*>
            DeepLinkHandler.handleLink(parsed.buttonUrl, false)
            onDismiss()
            Unit
        }
        // Kinds 6 to 8 were sh.calvin.reorderable's drag-stop, is-dragging and scroll-speed
        // lambdas, which the library runs itself.
        else -> Unit
    }
}
