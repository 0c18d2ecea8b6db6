package app.events.navigation

/** A menu item was selected, passed on to the game page. */
class NavigationEvent(val menuItem: String)
