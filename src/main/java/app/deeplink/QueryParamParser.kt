package app.deeplink

import android.net.Uri

/** The value of the query parameter [name] (decoded); parse needs the query at the start. */
class QueryParamParser(private val name: String) : Parser {
    override fun parse(input: String): ParseResult =
        if (input.trimStart('/').startsWith("?")) parseAll(input) else Failure(input, "No query")

    override fun parseAll(input: String): ParseResult {
        val query = input.substringAfter('?', "")
        val value = query.split('&')
            .firstOrNull { it.substringBefore('=') == name }
            ?.substringAfter('=', "")
        return if (!value.isNullOrEmpty()) {
            Success(Uri.decode(value), input.substringBefore('?'))
        } else {
            Failure(input, "Unable to find parameter $name")
        }
    }
}
