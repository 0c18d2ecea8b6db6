/*
 * Restart lambda shared by two SharedComposables functions. The public constructors fix kind, and
 * invoke casts captured back and calls SectionTitleRow for kind 0 or FooterBar otherwise, with the
 * modifier, value and bits of the first call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import components.SharedComposables

/**
 * Private, so kind and the type of captured are paired only by the two constructors below.
 */
internal class ScreenContentLambda private constructor(
    private val kind: Int,
    private val modifier: Modifier,
    private val value: Int,
    private val captured: Any,
    private val changedBits: Int,
    private val defaultBits: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Kind 1: captured holds the footer content lambda.
     */
    constructor(
        value: Int,
        changedBits: Int,
        defaultBits: Int,
        modifier: Modifier,
        content: Function2<Composer, Int, Unit>,
    ) : this(1, modifier, value, content, changedBits, defaultBits)

    /**
     * Kind 0: captured holds the title string; this constructor takes value and the bit masks in a
     * different order from the one above.
     */
    constructor(
        modifier: Modifier,
        title: String,
        value: Int,
        changedBits: Int,
        defaultBits: Int,
    ) : this(0, modifier, value, title, changedBits, defaultBits)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val title = captured as String
                SharedComposables.SectionTitleRow(modifier, title, value, composer, updateChangedFlags(changedBits or 1), defaultBits)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val content = captured as Function2<Composer, Int, Unit>
                SharedComposables.FooterBar(modifier, value, content, composer, updateChangedFlags(changedBits or 1), defaultBits)
            }
        }
    }
}
