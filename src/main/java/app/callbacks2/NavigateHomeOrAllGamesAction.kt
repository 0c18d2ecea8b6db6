/*
 * Acts as a click handler for Home (kind 0) or All Games (any other kind). It posts the matching
 * tab event, closes LordeZo when open, and navigates only when the user has a count and that
 * destination is not already current.
 */
package app.callbacks2

import com.syvanex.lordezo.LordeZo
import org.greenrobot.eventbus.EventBus as AppEventBus
import events.AllGamesTabEvent
import app.events.HomeTabEvent
import app.navigation.NavDestination
import app.navigation.NavigationController
import login2.CounterState

internal class NavigateHomeOrAllGamesAction(
    private val userModel: CounterState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                AppEventBus.getDefault().post(HomeTabEvent())
                if (LordeZo.isOpen()) {
                    LordeZo.close()
                }
                // Reselecting the current tab still posts the event and closes LordeZo but skips
                // navigate, e.g. Home tapped while on HOME.
                if (userModel.hasCount() && NavigationController.currentDestination() != NavDestination.HOME) {
                    NavigationController.navigate(NavDestination.HOME, null)
                }
            }
            else -> {
                AppEventBus.getDefault().post(AllGamesTabEvent())
                if (LordeZo.isOpen()) {
                    LordeZo.close()
                }
                if (userModel.hasCount() && NavigationController.currentDestination() != NavDestination.ALL_GAMES) {
                    NavigationController.navigate(NavDestination.ALL_GAMES, null)
                }
            }
        }
    }
}
