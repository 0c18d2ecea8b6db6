package app.inject

/** The screen orientations a game page can ask for, by name ("landscape", "portrait", "unspecified"). */
enum class ScreenOrientation {
    LANDSCAPE,
    PORTRAIT,
    UNSPECIFIED,
}
