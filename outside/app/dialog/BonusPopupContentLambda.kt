package app.dialog

import popup.BonusPopupScreen
import runtime.ComposeFlags
import runtime.UiComposer

/**
 * Renders BonusPopupScreen with the stored game id and callbacks, ignoring the incoming changed
 * value and instead passing changedFlags with its lowest bit set through updateChangedFlags.
 */
class BonusPopupContentLambda(
    val gameId : String,
    val onClose : () -> Unit,
    val onPlay : () -> Unit,
    val changedFlags : Int
) :
    ((UiComposer, Int) -> Unit) {
    override fun invoke(composer: UiComposer, changed : Int) {
        BonusPopupScreen.show(this.gameId, this.onClose, this.onPlay,
            composer, ComposeFlags.updateChangedFlags(this.changedFlags or 1))
    }
}
