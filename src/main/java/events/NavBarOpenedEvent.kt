package events

/** The navigation menu opened. */
class NavBarOpenedEvent
