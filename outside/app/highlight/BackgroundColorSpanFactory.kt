/*
 * Returns a new BackgroundColorSpan with the HighlightPlugin's color on every call; configuration
 * and props are ignored.
 */
package app.highlight

import Y9.m_2

import android.text.style.BackgroundColorSpan

class BackgroundColorSpanFactory(
    @JvmField val colorHolder: HighlightPlugin
) : m_2 {

    override fun a(
        configuration: Y9.c_2,
        props: Y9.e_2
    ): Any {
        return BackgroundColorSpan(
            colorHolder.color
        )
    }
}
