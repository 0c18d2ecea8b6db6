package chat.event

/** The game page showed or hid the chat button. */
class ChatButtonVisibilityEvent(val visible: Boolean)
