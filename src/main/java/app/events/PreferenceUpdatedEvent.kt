package app.events

/** A user preference changed, so the game page gets the new preferences. */
class PreferenceUpdatedEvent
