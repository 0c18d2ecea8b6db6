package app.events

/** The game's loading view was hidden. */
class LoadingViewHiddenEvent
