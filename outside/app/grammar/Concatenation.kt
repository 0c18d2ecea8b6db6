/*
 * Composite grammar whose source list flattens nested Concatenation instances into a single level.
 */
package app.grammar

internal class Concatenation(
    sourceGrammars: List<Grammar>
) : CompositeGrammar, Grammar() {

    // Nested concatenations are flattened into this one
    override val sources: List<Grammar> = ArrayList<Grammar>().apply {
        for (grammar in sourceGrammars) {
            // One pass is enough, because a nested Concatenation already flattened its own sources
            // when it was built.
            when (grammar) {
                is Concatenation -> addAll(grammar.sources)
                else -> add(grammar)
            }
        }
    }
}
