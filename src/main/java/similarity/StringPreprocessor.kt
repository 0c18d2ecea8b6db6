/*
 * Makes a String comparable: whitespace runs become single spaces, letters are lowercased in the
 * default locale, and characters up to space are trimmed from both ends.
 */
package similarity

import java.util.Locale

class StringPreprocessor {

    private companion object {
        private val WHITESPACE_REGEX by lazy { "\\s+".toRegex() }
    }

    fun normalize(item: Any?): String {
        val input = item as String
        val replaced = if (WHITESPACE_REGEX.find(input) != null) WHITESPACE_REGEX.replace(input, " ") else input
        return replaced
            .lowercase(Locale.getDefault())
            .trim { it <= ' ' }
    }
}
