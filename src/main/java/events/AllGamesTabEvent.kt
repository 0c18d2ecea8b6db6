package events

/** The All Games tab was selected. */
class AllGamesTabEvent
