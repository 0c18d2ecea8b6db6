package app.callbacks2

import events.DestinationChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The steps run in a fixed order: the destination id, then the menu item ids, then
 * DestinationChangedEvent. Each emit may suspend.
 */
class PublishSelectedIndex(
    val navController: NavBarController,
) {
    suspend operator fun invoke() {
        navController.destinationIdFlow.emit(navController.currentDestinationId)
        navController.menuItemIdsFlow.emit(navController.menuItemIds.toSet())
        // currentDestinationId is read again here. It can differ from the id
        // emitted first if another change ran in between.
        EventBus.getDefault().post(DestinationChangedEvent(navController.currentDestinationId))
    }
}
