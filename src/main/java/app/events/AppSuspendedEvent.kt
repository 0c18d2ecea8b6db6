package app.events

/** Posted when the app goes to the background. */
class AppSuspendedEvent
