package events

/** The navigation menu closed. */
class NavBarClosedEvent
