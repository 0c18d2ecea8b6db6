/*
 * Handles runs of '=' as highlight delimiters, needing at least two on each side and wrapping the
 * enclosed nodes in a SyntaxHighlight.
 */
package app.highlight

import Hb.e_2

import Kb.y_2

class HighlightDelimiterProcessor : Nb.a_2 {

    override fun b(): Char = '='

    override fun e(): Char = '='

    override fun d(): Int = 2

    // Moves the nodes between the two delimiters into a SyntaxHighlight node.
    override fun a(opener: y_2, closer: y_2, count: Int) {
        val node = SyntaxHighlight()
        var next = opener.e
        while (next != null && next !== closer) {
            val n = next.e
            node.b(next)
            next = n
        }
        opener.d(node)
    }

    override fun c(opener: e_2, closer: e_2): Int {
        // Example: runs of three and two both give 2, while a lone '=' on either side gives 0,
        // which means no match.
        return if (opener.g >= 2 && closer.g >= 2) 2 else 0
    }
}
