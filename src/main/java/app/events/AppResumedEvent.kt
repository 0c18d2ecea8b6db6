package app.events

/** Posted when the app comes to the foreground. */
class AppResumedEvent
