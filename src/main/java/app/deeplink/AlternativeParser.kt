package app.deeplink

/** [first], or [second] when the first fails. */
class AlternativeParser(private val first: Parser, private val second: Parser) : Parser {
    override fun parse(input: String): ParseResult {
        val firstParsed = first.parse(input)
        return if (firstParsed is Success) firstParsed else second.parse(input)
    }
}
