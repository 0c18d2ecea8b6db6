package app.model

/** A game was set as the current launcher and its page is to be loaded. */
class GameOpenedEvent
