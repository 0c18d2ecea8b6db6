package app.inject

/** The orientations a game page can ask for; UNSPECIFIED lets the sensor decide. */
enum class ScreenOrientation { UNSPECIFIED, PORTRAIT, LANDSCAPE }
