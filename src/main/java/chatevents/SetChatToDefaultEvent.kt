package chatevents

/** The chat overlay goes back to its default size. */
class SetChatToDefaultEvent
