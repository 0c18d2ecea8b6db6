/*
 * Leaf grammar that holds a single fixed string value.
 */
package app.grammar

internal class LiteralGrammar(val value: String) : Grammar()
