package app.bridge

/** A step handed on to run once a home popup is done (the first-deposit dialog runs it on close). */
typealias PendingAction = () -> Unit
