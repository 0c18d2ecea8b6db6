package app.events

/** Back was pressed on the utility web view. */
class BackButtonEvent
