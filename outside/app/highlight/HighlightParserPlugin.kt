/*
 * Registers a new HighlightDelimiterProcessor by appending it to the parser builder's e list.
 */
package app.highlight

import M2.i_2

class HighlightParserPlugin : Lb.a_2, Cb.a_2 {
    @Suppress("UNCHECKED_CAST")
    override fun a(parserBuilder: i_2) {
        val processor = HighlightDelimiterProcessor()
        (parserBuilder.e as MutableList<Any?>).add(processor)
    }
}
