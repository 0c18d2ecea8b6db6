package app.deeplink

import app.action.Action
import app.ui4.AppHelpers

data class Success(
    val result: Any?,
    val remainingInput: String
) : AppHelpers() {
    constructor(result: Action) : this(result, "")
}
