/*
 * Runs a dismiss action chosen by kind. Kinds 0 and 1 call the payload as a function, and kind 2
 * posts a DismissEvent before an optional callback. Any other kind runs the onDismiss of an
 * AlertData payload.
 */
package app.actions

import android.content.DialogInterface
import app.inject.AlertData
import app.events.DismissEvent
import org.greenrobot.eventbus.EventBus

// Shared dismiss listener; [kind] selects what runs when the dialog is dismissed.
class DialogDismissListener(
    val kind: Int,
    val payload: Any?
) : DialogInterface.OnDismissListener {

    @Override
    override fun onDismiss(di: DialogInterface) {
        when (kind) {
            // The payload must be a Function0 for kinds 0 and 1, or the cast throws.
            0 -> (payload as Function0<*>).invoke()
            1 -> (payload as Function0<*>).invoke()
            2 -> {
                val callback = payload as Function0<*>?
                EventBus.getDefault().post(DismissEvent())
                if (callback != null) callback.invoke()
            }
            else -> {
                val alert = payload as AlertData
                // Exceptions from the alert's handler are caught and dropped here.
                try {
                    alert.onDismiss.invoke()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
