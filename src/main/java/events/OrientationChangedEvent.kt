package events

/** The screen orientation changed. */
class OrientationChangedEvent
