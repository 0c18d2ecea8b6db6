package chatevents

/** A script for the chat page, run as window.chat.<message>. */
class SendChatMessageEvent(val message: String)
