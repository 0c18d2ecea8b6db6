/*
 * Pairs a predicate with a StateAction exposed as a no-argument handler.
 */
package app.callbacks2

import app.ui2.StateAction

class TransitionRule(
    block: StateAction,
    predicate: (Any?) -> Any?
) {

    @JvmField
    val predicate: (Any?) -> Any? = predicate

    @JvmField
    val handler: () -> Any? = block
}
