/*
 * Combines several fuzzy ratios into one score: both strings are normalized, an empty one scores
 * 0, and the plain diff ratio competes with token-sorted and token-set ratios scaled by fixed
 * weights. Once the lengths differ by a factor of 1.5 or more, WebViewHelper (the imported
 * PartialRatio) replaces SimpleRatio and every alternative is scaled again, more so beyond a
 * factor of 8.
 */
package similarity

import me.xdrop.diffutils.DiffUtils
import me.xdrop.fuzzywuzzy.ratios.PartialRatio as WebViewHelper
import me.xdrop.fuzzywuzzy.ratios.SimpleRatio
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

class WeightedRatio : StringSimilarityBase() {

    private companion object {
        private const val LENGTH_RATIO_LONG_STRING_THRESHOLD = 8.0
        private const val LENGTH_RATIO_PARTIAL_THRESHOLD = 1.5
        private const val PARTIAL_WEIGHT = 0.9
        private const val LONG_STRING_PARTIAL_WEIGHT = 0.6
        private const val TOKEN_SORTED_WEIGHT = 0.95
        private const val TOKEN_SET_WEIGHT = 0.95
    }

    override fun computeScore(first: String, second: String, stringProcessor: StringPreprocessor): Int {
        val preparedFirst = stringProcessor.normalize(first)
        val preparedSecond = stringProcessor.normalize(second)

        val firstLength = preparedFirst.length
        val secondLength = preparedSecond.length

        // Returning here also keeps the length quotient below from dividing by zero.
        if (firstLength == 0 || secondLength == 0) return 0

        val base = round(DiffUtils.getRatio(preparedFirst, preparedSecond) * 100).toInt()

        // Partial matching is used once one string is at least 1.5 times longer than the other.
        val shorterLength = min(firstLength, secondLength)
        val longerLength = max(firstLength, secondLength)
        val shouldUsePartial = longerLength.toDouble() / shorterLength.toDouble() >= LENGTH_RATIO_PARTIAL_THRESHOLD

        val unbase = if (shouldUsePartial) {
            // Example: lengths 4 and 40 give 10.0, above 8, so the weight is 0.6; lengths 4 and 10
            // give 2.5, so the weight is 0.9.
            val partialWeight = if (longerLength.toDouble() / shorterLength.toDouble() > LENGTH_RATIO_LONG_STRING_THRESHOLD) LONG_STRING_PARTIAL_WEIGHT else PARTIAL_WEIGHT

            val partialRatio = WebViewHelper().apply(preparedFirst, preparedSecond) * partialWeight
            // Token-sorted scores are scaled by both 0.95 and partialWeight, e.g. 100 × 0.95 × 0.9
            // = 85.5.
            val tokenSortRatio = WebViewHelper().apply(
                TokenSorter.sortTokens(preparedFirst, StringPreprocessor()),
                TokenSorter.sortTokens(preparedSecond, StringPreprocessor())
            ) * TOKEN_SORTED_WEIGHT * partialWeight
            val tokenSetMetric = TokenSetRatio().scoreWith(preparedFirst, preparedSecond, WebViewHelper()) * TOKEN_SET_WEIGHT * partialWeight

            // base is never weighted, so an alternative wins only if its scaled value is larger.
            maxOf(base.toDouble(), partialRatio, tokenSortRatio, tokenSetMetric)
        } else {
            val tokenSortRatio = SimpleRatio().apply(
                TokenSorter.sortTokens(preparedFirst, StringPreprocessor()),
                TokenSorter.sortTokens(preparedSecond, StringPreprocessor())
            ) * TOKEN_SORTED_WEIGHT

            val tokenSetMetric = TokenSetRatio().scoreWith(preparedFirst, preparedSecond, SimpleRatio()) * TOKEN_SET_WEIGHT

            maxOf(base.toDouble(), tokenSortRatio, tokenSetMetric)
        }

        // Rounding happens once at the end; 85.5 becomes 86 under round's half-to-even rule.
        return round(unbase).toInt()
    }
}
