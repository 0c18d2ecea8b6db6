package events

/** The navigation destination changed. */
class DestinationChangedEvent(val destinationId: Int)
