package app.events.chat

/** The chat was shown or hidden in the app, to be told to the game page. */
class ChatVisibilityEvent(val isVisible: Boolean, val toggledOn: Boolean)
