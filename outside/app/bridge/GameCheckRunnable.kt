package app.bridge

import app.consent2.ConsentHelper
import app.inject.AlertData
import app.inject.AlertStatus
import app.inject.ServiceLocator

/**
 * Runnable for game check operations.
 * Check type 0 marks the alert as shown before showing it; any other type only shows it.
 */
class GameCheckRunnable(
    private val mGameConfig: AlertData,
    private val mCheckType: Int
) : Runnable {

    override fun run() {
        // Any non-zero type, including negatives, only shows the dialog.
        when (mCheckType) {
            0 -> {
                // SHOWN is reported before the dialog is shown, even if showDialog throws.
                ConsentHelper.sendAcknowledgement(
                    ServiceLocator.fallbackUrl,
                    AlertStatus.SHOWN
                )
                ConsentHelper.showDialog(mGameConfig)
            }

            else -> {
                ConsentHelper.showDialog(mGameConfig)
            }
        }
    }
}
