package app.gamenav

/** The game is closed after the utility web view closed. */
class CloseGameEvent
