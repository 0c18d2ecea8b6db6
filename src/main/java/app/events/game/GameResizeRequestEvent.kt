package app.events.game

/** The game view changed size, so the chat overlay lays itself out again. */
class GameResizeRequestEvent
