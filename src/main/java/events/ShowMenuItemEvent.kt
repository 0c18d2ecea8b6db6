package events

/** The game page showed a menu item again. */
class ShowMenuItemEvent(val itemId: String)
