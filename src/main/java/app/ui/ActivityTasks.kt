package app.ui

import app.main.HomeActivity
import app.navigation.NavDestination
import app.navigation.NavigationController
import com.syvanex.R
import ui.SpinnerController

/**
 * Work done on the current activity, picked by kind: 5 opens the add-funds page (the low-funds
 * dialog's "Yes"), 6 goes to the home page after a login, 10 hides the loading spinner.
 */
object ActivityTasks {
    @JvmStatic
    fun run(kind: Int, activity: HomeActivity) {
        when (kind) {
            5 -> UiHelpers.navigateTo(activity.getString(R.string.add_funds))
            6 -> NavigationController.navigate(NavDestination.HOME, null)
            10 -> SpinnerController.message.value = null
        }
    }
}
