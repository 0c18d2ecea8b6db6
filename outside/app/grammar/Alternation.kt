/*
 * Composite grammar whose source list flattens nested Alternation instances into a single level.
 */
package app.grammar

internal class Alternation(
    sourceGrammars: List<Grammar>,
) : CompositeGrammar, Grammar() {

    // Nested alternations are flattened into this one
    override val sources: List<Grammar> = ArrayList<Grammar>().apply {
        for (grammar in sourceGrammars) {
            // One pass is enough, because a nested Alternation already flattened its own sources
            // when it was built.
            when (grammar) {
                is Alternation -> addAll(grammar.sources)
                else -> add(grammar)
            }
        }
    }
}
