package app.events

/** The services booted at startup are ready. */
class StartupReadyEvent
