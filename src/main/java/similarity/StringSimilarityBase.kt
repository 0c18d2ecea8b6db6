/*
 * Turns fuzzywuzzy's Applicable into a template method: apply passes both strings and the shared
 * StringPreprocessor to computeScore, which subclasses implement.
 */
package similarity

import me.xdrop.fuzzywuzzy.Applicable as SimilarityMetric

abstract class StringSimilarityBase : SimilarityMetric {
    val tokenProcessor = StringPreprocessor()

    final override fun apply(first: String, second: String): Int = computeScore(first, second, tokenProcessor)

    abstract fun computeScore(first: String, second: String, processor: StringPreprocessor): Int
}
