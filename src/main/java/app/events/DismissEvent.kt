package app.events

/** A dialog was dismissed. */
class DismissEvent
