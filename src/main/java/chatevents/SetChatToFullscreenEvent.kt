package chatevents

/** The chat overlay goes full screen. */
class SetChatToFullscreenEvent
