package app.events

/** The login screen was shown. */
class LoginScreenShownEvent
