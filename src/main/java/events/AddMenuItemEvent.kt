package events

/** The game page added menu items, as a JSON array of NavItem. */
class AddMenuItemEvent(val itemsJson: String)
