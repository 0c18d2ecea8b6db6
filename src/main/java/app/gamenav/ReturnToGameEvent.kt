package app.gamenav

/** The app returns to the game after the utility web view closed. */
class ReturnToGameEvent
