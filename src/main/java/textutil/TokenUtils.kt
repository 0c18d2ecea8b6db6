package textutil

/**
 * Token helpers of the fuzzy matcher in the similarity package (as in fuzzywuzzy's package-private Utils):
 * whitespace-separated tokens, sorted and joined with single spaces.
 */
object TokenUtils {
    fun tokenSet(value: String): Set<String> = value.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toHashSet()

    fun joinTokenSet(tokens: Set<String>): String = joinTokenList(tokens.toList())

    fun joinTokenList(tokens: List<String>): String = tokens.sorted().joinToString(" ")
}
