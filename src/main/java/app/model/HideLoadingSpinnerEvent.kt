package app.model

/** The loading spinner is hidden. */
class HideLoadingSpinnerEvent
