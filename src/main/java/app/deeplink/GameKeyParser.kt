package app.deeplink

/** The game key: the next path segment, or else the "game" query parameter. */
class GameKeyParser : Parser {
    override fun parse(input: String): ParseResult {
        val trimmed = input.trimStart('/')
        val segment = trimmed.substringBefore('/').substringBefore('?')
        return if (segment.isNotEmpty()) {
            Success(segment, trimmed.removePrefix(segment))
        } else {
            QueryParamParser("game").parseAll(input)
        }
    }

    override fun parseAll(input: String): ParseResult = parse(input)
}
