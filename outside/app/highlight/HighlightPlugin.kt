/*
 * Wires the highlight pieces together: g adds HighlightParserPlugin to the parser, h pairs
 * SyntaxHighlight with a BackgroundColorSpanFactory reading this color, and j registers
 * HighlightVisitor.
 */
package app.highlight

import Ka.V_2

import M2.i_2

import Y9.g_2

class HighlightPlugin(@JvmField val color: Int) : Y9.a_2() {

    override fun g(builder: i_2) {
        builder.d(V_2.b(HighlightParserPlugin()))
    }

    override fun h(builder: Y9.e_2) {
        builder.b(
            SyntaxHighlight::class.java, BackgroundColorSpanFactory(
                this
            )
        )
    }

    override fun j(builder: g_2) {
        builder.a(
            SyntaxHighlight::class.java,
            HighlightVisitor
        )
    }
}
