package deposit.ui

import app.ui.UiHelpers

/**
 * Actions of the deposit dialog: id 0 opens the add-card screen, any other id closes the dialog.
 */
class DepositButtonAction(
    private val owner: DepositDialogFragment,
    private val id: Int
    ) : () -> Unit {

    override fun invoke() {
        when (id) {
            0 -> {
                // The add-card screen receives the dismiss callback to run later, so only the
                // other branch invokes it here.
                UiHelpers.navigateTo("ADD_CARD", onDone = owner.onDismissCallback)
                owner.onDismissed()
            }
            else -> {
                owner.onDismissed()
                owner.onDismissCallback?.invoke()
            }

        }
    }
}
