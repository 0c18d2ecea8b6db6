/*
 * Restart lambda for a text composable: kind 0 calls com.bumptech.glide.e_2.E, and any other kind
 * calls SharedComposables.TextLabel, both with the stored text and changedBits plus bit 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import components.SharedComposables

internal class TextComposableLambda(
    private val text: String,
    private val changedBits: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val bits = updateChangedFlags(changedBits or 1)
        when (kind) {
            0 -> com.bumptech.glide.e_2.E(bits, composer, text)
            else -> SharedComposables.TextLabel(bits, composer, text)
        }
    }
}
