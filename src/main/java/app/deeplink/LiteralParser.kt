/*
 * The two entry points differ only in where the match may begin, and an empty text fails in both.
 */
package app.deeplink

/** Matches [text] (after any leading "/"), or with parseAll its first occurrence in the input. */
class LiteralParser(private val text: String) : Parser {
    override fun parse(input: String): ParseResult {
        val trimmed = input.trimStart('/')
        return if (text.isNotEmpty() && trimmed.startsWith(text)) {
            Success(text, trimmed.removePrefix(text))
        } else {
            Failure(input, "Unable to find string $text")
        }
    }

    override fun parseAll(input: String): ParseResult {
        val index = input.indexOf(text)
        return if (text.isNotEmpty() && index >= 0) {
            // With text "game", input "a/game/x" gives index 2 and leaves "/x"; the remainder
            // keeps its leading "/".
            Success(text, input.substring(index + text.length))
        } else {
            Failure(input, "Unable to find string $text")
        }
    }
}
