package events

/** A menu item of the navigation menu was selected. */
class MenuSelectionEvent
