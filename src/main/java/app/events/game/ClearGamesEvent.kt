package app.events.game

/** The game web views are cleared. */
class ClearGamesEvent
