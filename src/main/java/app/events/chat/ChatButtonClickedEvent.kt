package app.events.chat

/** The chat button was tapped. */
class ChatButtonClickedEvent
