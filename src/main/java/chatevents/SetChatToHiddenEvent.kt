package chatevents

/** The chat overlay is hidden. */
class SetChatToHiddenEvent
