package app.events

/** The home page refreshed its content. */
class HomeRefreshEvent
