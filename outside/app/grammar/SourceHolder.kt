/*
 * Grammar that privately wraps exactly one other grammar as a GrammarHolder.
 */
package app.grammar

internal class SourceHolder(
    private val grammar: Grammar
) : GrammarHolder, Grammar()
