package app.ui4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives one of the consent SDK's broadcasts and hands [handler] whether consent is given
 * (the broadcast's OT_CONSENT_STATUS is 1). [kind] names the handler's branch.
 */
class ReceiverWrapper(val kind: Int, private val handler: (Any?) -> Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        handler(intent.getIntExtra("OT_CONSENT_STATUS", 0) == 1)
    }
}
