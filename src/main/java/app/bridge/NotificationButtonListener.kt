/*
 * Dialog click listener that reports a button press back to the game script. It runs
 * notificationButtonClicked with the notification's actionId and the button's own actionId through
 * the web view. Every selector value takes the same path, and nothing is sent when the button JSON
 * lacks an actionId key.
 */
package app.bridge

import android.content.DialogInterface
import org.json.JSONObject

class NotificationButtonListener(val button: JSONObject, val owner: WebAppConnection, val actionId: Int, val i: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (i) {
            0 -> {
                if (this.button.has("actionId")) {
                    // optInt gives 0 when the value cannot be read as a number, so the script
                    // would then receive 0 as the button id.
                    val buttonActionId = this.button.optInt("actionId")
                    owner.webView.runGameScript("notificationButtonClicked($actionId, $buttonActionId)")
                }
            }
            1 -> {
                if (this.button.has("actionId")) {
                    val buttonActionId = this.button.optInt("actionId")
                    owner.webView.runGameScript("notificationButtonClicked($actionId, $buttonActionId)")
                }
            }
            else -> {
                if (this.button.has("actionId")) {
                    val buttonActionId = this.button.optInt("actionId")
                    owner.webView.runGameScript("notificationButtonClicked($actionId, $buttonActionId)")
                }
            }
        }
    }
}
