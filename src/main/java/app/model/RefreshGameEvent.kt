package app.model

/** The game page asked to be reloaded. */
class RefreshGameEvent
