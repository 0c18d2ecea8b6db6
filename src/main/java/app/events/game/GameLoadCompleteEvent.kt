package app.events.game

/** The game page reported that it finished loading. */
class GameLoadCompleteEvent
