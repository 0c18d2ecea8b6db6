/*
 * Turns a dialog button click into a DispatchRunnable for this option, the dialog and the queued
 * alerts.
 */
package app.inject

import android.content.DialogInterface
import app.dispatch.DispatchRunnable
import com.syvanex.SyvanexApplication

class AlertOptionClickListener(val option: AlertOption, val queuedAlerts: List<AlertData?>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // With no current activity the click is dropped.
        SyvanexApplication.currentActivity?.runOnUiThread(
            DispatchRunnable(
                this.option,
                dialog,
                this.queuedAlerts,
                21
            )
        )
    }
}
