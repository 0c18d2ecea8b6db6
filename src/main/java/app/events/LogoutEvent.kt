package app.events

/** Posted when the user logs out; the game and chat web views and MainViewModel reset. */
class LogoutEvent
