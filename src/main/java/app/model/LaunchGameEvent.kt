package app.model

/** A game launch was requested. */
class LaunchGameEvent
