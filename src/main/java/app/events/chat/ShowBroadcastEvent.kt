package app.events.chat

/** A winner or promotion broadcast from the chat page, passed on to the game page. */
class ShowBroadcastEvent(val game: String, val username: String, val prize: String, val isPromo: Boolean)
