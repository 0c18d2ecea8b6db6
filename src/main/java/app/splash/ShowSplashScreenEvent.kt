package app.splash

/** The game page asked for the loading splash. */
class ShowSplashScreenEvent
