package app.dispatch

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import app.actions.DialogButtonListener
import app.actions.DialogDismissListener
import app.consent2.ConsentHelper
import app.inject.AlertData
import app.inject.AlertOption
import app.language.LanguageManager

/**
 * The game screen's dialog steps, run on the UI thread and picked by [kind]:
 * 20 shows the low-funds dialog (activity, language manager, a function run when it closes);
 * 21 runs the option chosen on an alert, closes the alert and shows the next queued one
 * (option, dialog, the alerts still queued).
 */
class DispatchRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            20 -> {
                val activity = first as Activity
                val languageManager = second as LanguageManager
                // "Yes" opens the add-funds page; either way the function runs once the dialog is gone.
                AlertDialog.Builder(activity)
                    .setTitle(languageManager.translate("Game:Error:LowFunds:Title"))
                    .setMessage(languageManager.translate("Game:Error:LowFunds:Prompt"))
                    .setPositiveButton(languageManager.translate("Game:Error:LowFunds:Yes"), DialogButtonListener(8))
                    .setNegativeButton(languageManager.translate("Game:Error:LowFunds:No"), DialogButtonListener(9))
                    .setOnDismissListener(DialogDismissListener(0, third))
                    .show()
            }
            else -> {
                val option = first as AlertOption
                val dialog = second as DialogInterface
                @Suppress("UNCHECKED_CAST")
                val queued = third as List<AlertData?>
                option.onSelected()
                dialog.dismiss()
                ConsentHelper.showDialogs(queued)
            }
        }
    }
}
