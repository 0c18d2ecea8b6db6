package app.games

/** A game state update is available: the home and all-games lists load their games again. */
class GameStateUpdateEvent
