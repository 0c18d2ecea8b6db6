package app.notification

import android.app.Activity
import android.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.bridge.NotificationButtonListener
import app.bridge.WebAppConnection
import org.json.JSONObject

/**
 * Shows a game page's notification as a dialog: "title", "message" and up to three "buttons"
 * (each with a "label" and maybe an "actionId"). A tap tells the page which button of
 * notification [notificationId] was chosen.
 */
class NotificationRunnable(
    private val activity: Activity,
    private val json: JSONObject,
    private val connection: WebAppConnection,
    private val notificationId: Int,
) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(activity)
            .setTitle(json.optString("title"))
            .setMessage(HtmlCompat.fromHtml(json.optString("message"), HtmlCompat.FROM_HTML_MODE_LEGACY))
        val buttons = json.optJSONArray("buttons")
        buttons?.optJSONObject(0)?.let { builder.setPositiveButton(it.optString("label"), NotificationButtonListener(it, connection, notificationId, 0)) }
        buttons?.optJSONObject(1)?.let { builder.setNegativeButton(it.optString("label"), NotificationButtonListener(it, connection, notificationId, 1)) }
        buttons?.optJSONObject(2)?.let { builder.setNeutralButton(it.optString("label"), NotificationButtonListener(it, connection, notificationId, 2)) }
        builder.show()
    }
}
