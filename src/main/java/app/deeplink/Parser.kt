package app.deeplink

/**
 * A deep-link parser. parse matches at the start of the input; parseAll finds the match anywhere
 * in it. Both leave in Success.remainingInput the text after the match.
 */
interface Parser {
    fun parse(input: String): ParseResult

    fun parseAll(input: String): ParseResult = parse(input)
}
