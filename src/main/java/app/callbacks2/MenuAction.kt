/*
 * Acts as a click handler whose behaviour depends on kind: 0 and 1 both toggle the nav bar on the
 * owner. Any other value closes LordeZo if it is open, then sends the user either Home or to
 * login. The Home path posts a HomeTabEvent and stores the home page layout id in the saved state
 * of an earlier back stack entry before navigating.
 */
package app.callbacks2

import com.syvanex.R
import androidx.navigation.NavGraph
import com.syvanex.SyvanexApplication
import com.syvanex.lordezo.LordeZo
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.events.HomeTabEvent
import app.navigation.NavDestination
import app.navigation.NavigationController
import login2.CounterState

internal class MenuAction(
    private val owner: NavBarViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.toggleNavBar()
            1 -> owner.toggleNavBar()
            else -> {
                if (LordeZo.isOpen()) {
                    LordeZo.close()
                }
                // Reads userState's value as a CounterState; a user with a count takes the Home
                // path and anyone else goes to login.
                if ((owner.userState.value as CounterState).hasCount()) {
                    // The entry that receives the saved state is the one before the current entry,
                    // e.g. [graph, A, B] reversed is [B, A, graph], drop(1) skips B and the first
                    // non-graph entry is A.
                    AppEventBus.getDefault().post(HomeTabEvent())
                    val context = SyvanexApplication.appContext
                    // previous back stack entry that is not a graph
                    NavigationController.current()
                        ?.currentBackStack?.value
                        ?.let { entries ->
                            entries.reversed().drop(1).firstOrNull { it.destination !is NavGraph }
                        }
                        ?.savedStateHandle
                        ?.set("activeViewPagerFragment", R.id.homePageLayout)
                    NavigationController.navigate(NavDestination.HOME, null)
                } else {
                    NavigationController.navigateToLogin()
                }
            }
        }
    }
}
