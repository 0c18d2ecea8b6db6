/*
 * Scores two strings by their word sets: it splits shared and unshared tokens, builds the shared
 * text alone and with each side's leftovers, and keeps the best of three ratios.
 */
package similarity

import me.xdrop.fuzzywuzzy.Ratio as RatioMetric
import textutil.TokenUtils

class TokenSetRatio : TokenSimilarityBase() {

    override fun score(
        first: String,
        second: String,
        ratio: RatioMetric,
        stringFunction: StringPreprocessor,
    ): Int {
        val left = stringFunction.normalize(first)
        val right = stringFunction.normalize(second)

        val leftTokens = TokenUtils.tokenSet(left)
        val rightTokens = TokenUtils.tokenSet(right)

        val intersection = HashSet(leftTokens).apply { retainAll(rightTokens) }
        val leftOnly = HashSet(leftTokens).apply { removeAll(rightTokens) }
        val rightOnly = HashSet(rightTokens).apply { removeAll(leftTokens) }

        val base = TokenUtils.joinTokenSet(intersection).trim()
        val leftCombo = "$base ${TokenUtils.joinTokenSet(leftOnly)}".trim { it <= ' ' }
        val rightCombo = "$base ${TokenUtils.joinTokenSet(rightOnly)}".trim { it <= ' ' }

        // If one side's tokens are a subset of the other's, its leftovers are empty, so its combo
        // equals base and that comparison scores as a full match.
        return listOf(
            ratio.apply(base, leftCombo),
            ratio.apply(base, rightCombo),
            ratio.apply(leftCombo, rightCombo),
        ).max()
    }
}
