package app.consent2

import android.app.AlertDialog
import android.util.Log
import app.actions.DialogDismissListener
import app.callbacks2.MenuActions
import app.inject.AlertData
import app.inject.AlertOption
import app.inject.AlertOptionClickListener
import app.language.LanguageManager
import app.network.ApiHolder
import com.syvanex.R
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The player-protection prompts (reality check, time keeper): the alerts the game screen shows and
 * the acknowledgements sent for them.
 */
object ConsentHelper {
    /** POSTs the player's [choice] (or that the prompt was shown) to the acknowledgement [url]. */
    @JvmStatic
    fun sendAcknowledgement(url: String, choice: Enum<*>) {
        val body = JSONObject().put("status", choice.name).toString()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiHolder.api.postRequest(url, body)
            } catch (e: Exception) {
                Log.e("ConsentHelper", "acknowledgement failed: " + e.message)
            }
        }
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
     * The time keeper: the player's time [limit] is reached; continue, open the transaction history
     * or close the game. [onDone] runs when it closes.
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
