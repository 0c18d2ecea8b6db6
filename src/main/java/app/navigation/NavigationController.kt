package app.navigation

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.config2.DispatchRunnable
import com.syvanex.R
import com.syvanex.SyvanexApplication

/** Navigation by screen name over the activity's NavController; DispatchRunnable 10 does the move. */
object NavigationController {
    var pendingNavigation: PendingNavigation? = null
    val screenState = MutableLiveData<NavDestination>()

    /** The NavController of the current activity's nav host, or null before it exists. */
    fun current(): NavController? {
        val host = SyvanexApplication.currentActivity?.supportFragmentManager
            ?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        return host?.navController
    }

    fun navigate(destination: NavDestination, args: Bundle?) {
        SyvanexApplication.currentActivity?.runOnUiThread(DispatchRunnable(destination, 10, args))
    }

    fun navigateToLogin() = navigate(NavDestination.LOGIN, null)

    /** The screen shown now, when it is one of the named destinations. */
    fun currentDestination(): NavDestination? {
        val id = current()?.currentDestination?.id
        return NavDestination.entries.firstOrNull { it.id == id }
    }

    /** Empties the back stack and shows the login screen, as after a logout. */
    fun clearStack() {
        SyvanexApplication.currentActivity?.runOnUiThread {
            val navController = current() ?: return@runOnUiThread
            val options = NavOptions.Builder().setPopUpTo(navController.graph.id, true).build()
            navController.navigate(NavDestination.LOGIN.id, null, options)
        }
    }
}
