package app.parsing

import app.deeplink.Failure
import app.deeplink.ParseResult
import app.deeplink.Parser
import app.deeplink.Success

/** Tries the parsers in order; the first Success wins. */
class ParserChain(private val parsers: Array<Parser>) : Parser {
    override fun parse(input: String): ParseResult =
        parsers.asSequence().map { it.parse(input) }.firstOrNull { it is Success }
            ?: Failure(input, "No parser succeeded")
}
