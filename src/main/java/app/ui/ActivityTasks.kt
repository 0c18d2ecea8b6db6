package app.ui

import app.main.HomeActivity
import app.navigation.NavDestination
import app.navigation.NavigationController
import com.syvanex.R
import ui.SpinnerController

/**
 * Work done on the current activity, picked by kind: 3 opens the home page, 4 the games lobby,
 * 5 the add-funds page (the low-funds dialog's "Yes"), 6 goes to the home page after a login,
 * 9 tells that the session socket could not connect, 10 hides the loading spinner.
 */
object ActivityTasks {
    @JvmStatic
    fun run(kind: Int, activity: HomeActivity) {
        when (kind) {
            3 -> NavigationController.navigate(NavDestination.HOME, null)
            4 -> NavigationController.navigate(NavDestination.ALL_GAMES, null)
            5 -> UiHelpers.navigateTo(activity.getString(R.string.add_funds))
            6 -> NavigationController.navigate(NavDestination.HOME, null)
            9 -> UiHelpers.showError(activity.getString(R.string.network_error_offline))
            10 -> SpinnerController.message.value = null
        }
    }
}
