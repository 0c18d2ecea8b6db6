package app.events

/** Posted once LanguageSync has filled LanguageManager's translations. */
class LanguageUpdatedEvent
