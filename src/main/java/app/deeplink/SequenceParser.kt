package app.deeplink

/** [first], then [second] on what it left; the result is the second one's. */
class SequenceParser(private val first: Parser, private val second: Parser) : Parser {
    override fun parse(input: String): ParseResult {
        val firstParsed = first.parse(input)
        return if (firstParsed is Success) second.parse(firstParsed.remainingInput) else firstParsed
    }
}
