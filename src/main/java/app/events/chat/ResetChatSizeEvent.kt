package app.events.chat

/** The chat size goes back to the game's default. */
class ResetChatSizeEvent
