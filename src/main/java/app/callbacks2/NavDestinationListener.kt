/*
 * On each destination change, records the previous and new destination ids on the
 * NavBarController. It replaces menuItemIds with the set mapped to the new id, or an empty set
 * when there is none, and then launches PublishSelectedIndex in the controller's scope.
 */
package app.callbacks2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlinx.coroutines.launch

class NavDestinationListener(val navController: NavBarController) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val route = destination.id
        val index = navController.currentDestinationId
        // A repeat notification for the current destination id leaves everything unchanged and
        // publishes nothing.
        if (index != route) {
            navController.previousDestinationId = index
            navController.currentDestinationId = route
            val navIds = navController.destinationMenuItemIds[route] ?: emptySet()
            navController.menuItemIds = navIds
            navController.scope.launch { PublishSelectedIndex(navController).invoke() }
        }
    }
}
