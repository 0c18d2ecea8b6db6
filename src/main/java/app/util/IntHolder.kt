package app.util

/** A blog post's read-more line limit, shared by its text and its read-more action (FavouriteOrReadMoreAction). */
class IntHolder(var length: Int)
