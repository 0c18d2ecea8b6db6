package app.events

/** The rating prompt was dismissed. */
class RateMeDismissedEvent
