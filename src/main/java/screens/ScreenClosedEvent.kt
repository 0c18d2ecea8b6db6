package screens

/** A screen (the game) was closed. */
class ScreenClosedEvent
