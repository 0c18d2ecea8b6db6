/*
 * Pins computeScore to score with a shared SimpleRatio, so subclasses decide how strings are
 * combined; scoreWith lets callers supply another ratio, such as a partial one.
 */
package similarity

import me.xdrop.fuzzywuzzy.Ratio as RatioMetric
import me.xdrop.fuzzywuzzy.ratios.SimpleRatio

abstract class TokenSimilarityBase : StringSimilarityBase() {

    val ratio = SimpleRatio()

    final override fun computeScore(first: String, second: String, stringProcessor: StringPreprocessor): Int =
        score(first, second, ratio, stringProcessor)

    abstract fun score(
        first: String,
        second: String,
        ratio: RatioMetric,
        stringFunction: StringPreprocessor,
    ): Int

    fun scoreWith(first: String, second: String, ratio: RatioMetric): Int =
        score(first, second, ratio, tokenProcessor)
}
