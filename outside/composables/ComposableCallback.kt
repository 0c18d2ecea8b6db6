package composables

import V.n_2
import V.u_2
import panels.data.Panel
import app.ui.UiHelpers
import winners.WinnerState

/**
 * Composable content showing a panel banner (kind 0) or a winner card (any other kind).
 */
class ComposableCallback(
    private val _changedFlags: Int,
    private val _kind: Int,
    private val _payload: Any?
) : Function2<n_2, Int, Unit>
{
    override fun invoke(composer: n_2, change: Int)
    {
        when (_kind) {
            // Bit 0 is always set in the forwarded flags; a payload whose type doesn't match the
            // kind throws ClassCastException.
            0 -> UiHelpers.ProgressBanner(_payload as Panel, composer, u_2.m(_changedFlags or 0x1))
            else -> UiHelpers.WinnerCard(_payload as WinnerState, composer, u_2.m(_changedFlags or 0x1))
        }
    }
}
