/*
 * sortTokens normalizes a string, splits it on whitespace, drops trailing empty tokens and joins
 * the rest in sorted order, so word order no longer affects the ratio computed on the result.
 */
package similarity

import textutil.TokenUtils

abstract class TokenSorter : TokenSimilarityBase() {

    companion object {
        @JvmStatic
        fun sortTokens(
            value: String,
            stringFunction: StringPreprocessor,
        ): String {
            val normalized = stringFunction.normalize(value)
            val tokens = normalized.split("\\s+".toRegex())
            val lastNonEmptyIndex = tokens.indexOfLast { it.isNotEmpty() }
            val trimmedTokens = if (lastNonEmptyIndex >= 0) tokens.subList(0, lastNonEmptyIndex + 1) else emptyList()
            return TokenUtils.joinTokenList(trimmedTokens.sorted()).trim { it <= ' ' }
        }
    }
}
