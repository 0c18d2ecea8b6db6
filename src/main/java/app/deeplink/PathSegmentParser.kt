package app.deeplink

/** Matches the first path segment when it is [segment]; the result is the segment, and what follows its "/" is left. */
class PathSegmentParser(private val segment: String) : Parser {
    override fun parse(input: String): ParseResult {
        val trimmed = input.trimStart('/')
        val first = trimmed.substringBefore('/').substringBefore('?')
        return if (first == segment) {
            Success(segment, trimmed.removePrefix(segment).removePrefix("/"))
        } else {
            Failure(input, "Unable to find segment $segment")
        }
    }
}
