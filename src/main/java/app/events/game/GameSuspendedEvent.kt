package app.events.game

/** The game was suspended. */
class GameSuspendedEvent
