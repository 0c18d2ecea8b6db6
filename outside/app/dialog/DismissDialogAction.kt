package app.dialog

/**
 * Clears the shared BonusPopupDialogFragment.dismissing flag and then dismisses the owning
 * fragment through dismissInternal.
 */
class DismissDialogAction(val owner : BonusPopupDialogFragment, val caseIndex : Int) : () -> Unit {
    override fun invoke() {
        BonusPopupDialogFragment.dismissing = false
        this@DismissDialogAction.owner.dismissInternal(false, false)
    }
}
