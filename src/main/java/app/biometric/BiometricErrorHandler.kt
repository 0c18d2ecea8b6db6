/*
 * Turns a biometric prompt error into a cancel or failure action and runs it on the current
 * activity's UI thread through CancelOrFailRunnable, which chooses between them by error code.
 * When no activity is current, the error is dropped and neither action runs.
 */
package app.biometric

import android.app.Activity
import app.actions.StartupTask
import com.syvanex.SyvanexApplication

class BiometricErrorHandler(
    val mode: Int,
    cancelAction: StartupTask,
    failedAction: () -> Unit,
) : (Int, CharSequence) -> Unit {
    val cancelAction: () -> Unit = { cancelAction() }
    val failedAction: () -> Unit = failedAction

    override fun invoke(errorCode: Int, errString: CharSequence) {
        // Mode 0 posts runnable mode 1, and any other mode posts mode 0. Both runnable modes
        // choose between the actions in the same way.
        when (mode) {
            0 -> {
                val application: Activity? = SyvanexApplication.currentActivity
                if (application != null) {
                    application.runOnUiThread(CancelOrFailRunnable(errorCode, cancelAction, failedAction, 1))
                }
            }
            else -> {
                val application2: Activity? = SyvanexApplication.currentActivity
                if (application2 != null) {
                    application2.runOnUiThread(CancelOrFailRunnable(errorCode, cancelAction, failedAction, 0))
                }
            }
        }
    }

}
