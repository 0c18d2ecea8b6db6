package chat.event

/** The game page set the chat's visibility. */
class ChatVisibilityEvent(val visible: Boolean, val expand: Boolean = false)
