package events

/** The app started without a stored session. */
class AppStartedEvent
