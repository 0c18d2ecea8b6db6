package app.events.game

/** The game page set its aspect ratio (width over height). */
class GameAspectRatioEvent(val ratio: Float)
