package appevents

/** The chat overlay's layout changed. */
class ChatLayoutChangedEvent
