/*
 * Keeps the two arguments and changed bits of an earlier composable call so Compose can repeat it;
 * invoke casts arg0 and arg1 back to the types that kind expects and forwards them. A kind paired
 * with the wrong argument types fails with a ClassCastException only when invoke runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import blog.BlogEntry
import components.SharedComposables
import app.language.LanguageManager
import launcher.GameInfo

/**
 * Restart lambda for several composables; [kind] selects the one that is called again.
 */
internal class ComposableDelegate(
    private val changedBits: Int,
    private val kind: Int,
    private val arg0: Any,
    private val arg1: Any,
) : Function2<Composer, Int, Unit> {
    /**
     * Takes the callbacks in DepositDialog's order: (bits, x, y) stores y as arg0 and x as arg1,
     * so kind 5 then calls DepositDialog(x, y).
     */
    constructor(
        changedBits: Int,
        arg1: Function0<Unit>,
        arg0: Function0<Unit>,
    ) : this(changedBits, 5, arg0, arg1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, changed: Int) {
        // Setting bit 0 marks the repeated call as forced; the runtime's own changed argument is
        // not used.
        val bits = updateChangedFlags(changedBits or 1)
        when (kind) {
            0 -> com.bumptech.glide.e_2.v(arg0 as GameInfo, arg1 as Function0<Unit>, c, bits)
            1 -> com.bumptech.glide.e_2.j(arg0 as String, arg1 as ImageVector, c, bits)
            2 -> com.bumptech.glide.e_2.G(arg0 as BlogEntry, arg1 as Function0<Unit>, c, bits)
            3 -> com.bumptech.glide.d_2.e(arg0 as String, arg1 as Function0<Unit>, c, bits)
            4 -> SharedComposables.LanguageDialog(arg0 as LanguageManager, arg1 as Function0<Unit>, c, bits)
            // kind 5: arg1 is the deposit callback, arg0 closes the dialog
            else -> SharedComposables.DepositDialog(arg1 as Function0<Unit>, arg0 as Function0<Unit>, c, bits)
        }
    }
}
