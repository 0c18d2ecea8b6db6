package app.events.game

/** The game was resumed. */
class GameResumedEvent
