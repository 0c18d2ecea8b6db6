/*
 * Parse success with a result and leftover input; the Action constructor leaves no input.
 */
package app.deeplink

import app.action.Action

data class Success(
    val result: Any?,
    val remainingInput: String
) : ParseResult() {
    constructor(result: Action) : this(result, "")
}
