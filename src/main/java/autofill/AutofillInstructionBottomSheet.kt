package autofill

import android.util.Log

/** Why Google could not offer or save a password (e.g. "NO_CREDENTIALS"); the login screen keeps showing its form. */
object AutofillInstructionBottomSheet {
    var onStateChanged: (String) -> Unit = { state -> Log.d("BINGO", "Google sign-in: $state") }
}
