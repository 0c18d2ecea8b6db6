package app.events.navigation

/** The status bar was shown or hidden. */
class StatusBarChangedEvent
