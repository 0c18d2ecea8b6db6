package app.callbacks2

import b6.m0_2
import c2.E_2

class NavDestinationListener(val navController: NavMenuController) {

    fun onDestinationChanged(controller: E_2, destination: c2.A_2) {
        val route = destination.G
        val index = navController.currentDestinationId
        // Repeated callbacks for the current route change nothing and publish nothing.
        if (index != route) {
            navController.previousDestinationId = index
            navController.currentDestinationId = route
            // A route with no entry gets an empty set rather than keeping the previous ids.
            val navIds = navController.destinationMenuItemIds[route] ?: emptySet()
            navController.menuItemIds = navIds
            // Both ids and menuItemIds are set before launching, because PublishSelectedIndex
            // reads them when it runs.
            m0_2.G(navController.scope, null, 0, PublishSelectedIndex(navController, null), 3)
        }
    }
}
