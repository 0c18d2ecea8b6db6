package composables

import R2.C_2
import R2.i_2
import V.n_2
import V.s_2
import app.ui.UiHelpers

/**
 * Loading slot of an async image: shows the loading placeholder unless the composer can skip it.
 */
object ImagePlaceholder : Function4<C_2, i_2, n_2, Int, Unit> {

    override fun invoke(scope: C_2, state: i_2, composer: n_2, changed: Int) {
        // The 0x81 mask checks bits 0 and 7: the composer skips only when bit 7 is set, bit 0 is
        // clear and B() holds.
        if ((changed and 0x81) == 128 && (composer as s_2).B()) {
            (composer as s_2).P()
        } else {
            UiHelpers.LoadingPlaceholder(composer, 0)
        }
    }
}
