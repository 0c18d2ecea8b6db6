package app.bookmarks

/** The game page set its bookmark (the URL fragment of the current game). */
class SetBookmarkEvent(val key: String)
