package events

/** The game page hid a menu item. */
class HideMenuItemEvent(val itemId: String)
