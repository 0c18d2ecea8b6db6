package app.events

/** The Home tab was selected. */
class HomeTabEvent
