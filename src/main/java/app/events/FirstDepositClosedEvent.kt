package app.events

/** The first-deposit dialog was closed. */
class FirstDepositClosedEvent
