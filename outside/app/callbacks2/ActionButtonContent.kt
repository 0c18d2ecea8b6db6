/*
 * Calls one of two button composables from a plain two-argument function. The first argument is
 * the Composer, and kind 0 selects ActionButton while any other kind selects
 * SecondaryActionButton.
 */
package app.callbacks2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.buttons.ActionButton
import app.buttons.SecondaryActionButton

class ActionButtonContent(
    val text: String,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Forces the lowest bit of the stored changed flags before updateChangedFlags, and the
        // result goes to whichever button is chosen.
        val changedFlags: Int = updateChangedFlags(changed or 0x1)
        when (kind) {
            0 -> ActionButton(
                text,
                onClick,
                modifier,
                composer,
                changedFlags,
                defaults,
            )
            else -> SecondaryActionButton(
                text,
                onClick,
                modifier,
                composer,
                changedFlags,
                defaults,
            )
        }
        return Unit
    }
}
