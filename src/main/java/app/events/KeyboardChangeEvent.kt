package app.events

/** The soft keyboard opened or closed; height is in pixels. */
class KeyboardChangeEvent(val isOpen: Boolean, val height: Int)
