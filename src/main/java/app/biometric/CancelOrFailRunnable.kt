/*
 * Runs on the UI thread and sends a prompt error to one of two actions: codes 10 and 13 go to
 * cancelAction, and every other code goes to failedAction. Both modes behave the same, so code 13
 * cancels and code 7 fails in either mode.
 */
package app.biometric

class CancelOrFailRunnable(
    val errorCode: Int,
    val cancelAction: () -> Unit,
    val failedAction: () -> Unit,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // 10 and 13 are user-initiated cancellations
                if (errorCode != 10 && errorCode != 13) {
                    failedAction()
                    return
                } else {
                    cancelAction()
                    return
                }
            }
            else -> {
                if (errorCode != 10 && errorCode != 13) {
                    failedAction()
                    return
                } else {
                    cancelAction()
                    return
                }
            }
        }
    }

}
