package app.model

/** The game's loading screen is shown. */
class ShowGameLoadingSpinnerEvent
