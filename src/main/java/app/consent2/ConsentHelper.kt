package app.consent2

import android.app.AlertDialog
import app.actions.DialogDismissListener
import app.callbacks2.MenuActions
import app.inject.AlertData
import app.inject.AlertOption
import app.inject.AlertOptionClickListener
import app.language.LanguageManager
import app.network.ApiHeaders
import app.requests.RequestQueueSingleton
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.syvanex.R
import com.syvanex.SyvanexApplication
import org.json.JSONObject

/**
 * The reality-check (PlaySafe) and time-keeper alerts of the game screen, and the
 * acknowledgements sent for them.
 */
object ConsentHelper {
    /** POSTs [status] (an alert state or the player's choice) to the acknowledgement [url]. */
    @JvmStatic
    fun sendAcknowledgement(url: String, status: Enum<*>) {
        val body = JSONObject().put("status", status.name).toString()
        val request = object : StringRequest(Request.Method.POST, url, Response.Listener<String> { }, Response.ErrorListener { }) {
            override fun getHeaders(): MutableMap<String, String> = ApiHeaders.buildHeaders(true)

            override fun getBodyContentType(): String = "application/json"

            override fun getBody(): ByteArray = body.toByteArray(Charsets.UTF_8)
        }
        RequestQueueSingleton.getInstance().addToRequestQueue(request)
    }

    @JvmStatic
    fun showDialog(alert: AlertData) {
        showDialogs(listOf(alert))
    }

    /**
     * Shows the first alert; choosing one of its options shows the next (AlertOptionClickListener).
     * Nothing is shown without a current activity.
     */
    @JvmStatic
    fun showDialogs(alerts: List<AlertData?>) {
        val alert = alerts.firstOrNull() ?: return
        val rest = alerts.drop(1)
        val activity = SyvanexApplication.currentActivity ?: return
        val builder = AlertDialog.Builder(activity)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setCancelable(false)
            .setOnDismissListener(DialogDismissListener(3, alert))
        alert.options.getOrNull(0)?.let { builder.setPositiveButton(it.label, AlertOptionClickListener(it, rest)) }
        alert.options.getOrNull(1)?.let { builder.setNeutralButton(it.label, AlertOptionClickListener(it, rest)) }
        alert.options.getOrNull(2)?.let { builder.setNegativeButton(it.label, AlertOptionClickListener(it, rest)) }
        builder.show()
    }

    /** The reality check: continue, open SafePlay or close the game; [onDone] runs when it closes. */
    @JvmStatic
    fun createPlaySafeConfiguration(onDone: () -> Any?): AlertData = AlertData(
        LanguageManager.getString(R.string.session_hourly_title),
        LanguageManager.getString(R.string.reality_check_message),
        arrayOf(
            AlertOption(LanguageManager.getString(R.string.session_hourly_continue), 0, MenuActions(17)),
            AlertOption(LanguageManager.getString(R.string.nav_bar_safeplay), 1, MenuActions(18)),
            AlertOption(LanguageManager.getString(R.string.session_hourly_end), 2, MenuActions(19)),
        ),
    ) { onDone() }

    /**
     * The time keeper: the player's time [limit] is reached; continue, close the game or open the
     * transaction history. [onDone] runs when it closes.
     */
    @JvmStatic
    fun buildTimeLimitConfiguration(limit: Int, onDone: () -> Any?): AlertData = AlertData(
        LanguageManager.getString(R.string.safeplay_time_limit),
        String.format(LanguageManager.getString(R.string.time_limit_message), limit),
        arrayOf(
            AlertOption(LanguageManager.getString(R.string.session_hourly_continue), 0, MenuActions(14)),
            AlertOption(LanguageManager.getString(R.string.time_limit_history), 1, MenuActions(16)),
            AlertOption(LanguageManager.getString(R.string.session_hourly_end), 2, MenuActions(15)),
        ),
    ) { onDone() }
}
