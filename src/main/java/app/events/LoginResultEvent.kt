package app.events

/**
 * The outcome of a login or session resume. A failure carries the account state the server
 * reported (errorType, e.g. "AccountLocked" or "Gamstop") and its redirect, or a message.
 */
class LoginResultEvent(val success: Boolean, val message: String = "") {
    var errorType: String = ""
    var redirect: String = ""

    constructor(errorType: String, redirect: String, success: Boolean) : this(success) {
        this.errorType = errorType
        this.redirect = redirect
    }

    val loggedIn: Boolean
        get() = success
}
