package app.callbacks2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Navigation state shared by the shell: the current and previous destination, and for each
 * destination the menu item ids its screen added. NavDestinationListener keeps it current and
 * publishes it through the two flows.
 */
class NavBarController {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var currentDestinationId: Int = 0
    var previousDestinationId: Int = 0
    val destinationMenuItemIds = HashMap<Int, Set<String>>()
    var menuItemIds: Set<String> = emptySet()
    private val hiddenMenuItemIds = HashSet<String>()
    val destinationIdFlow = MutableStateFlow(0)
    val menuItemIdsFlow = MutableStateFlow<Set<String>>(emptySet())
    val destinationListener = NavDestinationListener(this)

    /** The current destination id, as the nav-state readers call it. */
    val id: Int
        get() = currentDestinationId

    /** Sets the menu item ids of a destination; they are published when it is the current one. */
    fun setItems(destinationId: Int, ids: Collection<String>) {
        destinationMenuItemIds[destinationId] = ids.toSet()
        if (destinationId == currentDestinationId) publish(ids.toSet())
    }

    fun hideMenuItem(id: String) {
        hiddenMenuItemIds.add(id)
        publish(menuItemIds)
    }

    fun showMenuItem(id: String) {
        hiddenMenuItemIds.remove(id)
        publish(menuItemIds)
    }

    private fun publish(ids: Set<String>) {
        menuItemIds = ids
        menuItemIdsFlow.value = ids - hiddenMenuItemIds
    }
}
