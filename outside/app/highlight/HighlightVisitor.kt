/*
 * Takes a start value from A, runs E on the node, then passes the node and that start to C.
 */
package app.highlight

import Y9.h_2

object HighlightVisitor : Y9.f_2<SyntaxHighlight> {

    override fun a(visitor: h_2, node: SyntaxHighlight) {
        val start = visitor.A()
        visitor.E(node)
        visitor.C(node, start)
    }
}
