/*
 * Reports a biometric failure. Whatever the mode, it clears the session's authenticating flag
 * first and then calls failedAction and deletedKeyAction, so both callbacks see the flag already
 * cleared.
 */
package app.biometric

import login2.ProfileSession

class FailureRunnable(
    val helper: BiometricHelper,
    val failedAction: () -> Unit,
    val deletedKeyAction: () -> Unit,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            else -> {
                (helper.profile.value as ProfileSession).authenticating = false
                failedAction()
                deletedKeyAction()
                return
            }
        }
    }

}
