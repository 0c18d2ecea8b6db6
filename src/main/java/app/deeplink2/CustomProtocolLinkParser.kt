/*
 * Turns a custom-scheme link whose path starts with a "link" segment into a DecodeLinkCommand that
 * carries its deep_link_value query parameter. This parser has no environment stage, and a Failure
 * from either stage is returned as it is.
 */
package app.deeplink2

import android.net.Uri
import app.action.DecodeLinkCommand
import app.deeplink.Parser
import app.deeplink.PathSegmentParser
import app.deeplink.QueryParamParser
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult

class CustomProtocolLinkParser : Parser {

    override fun parse(input: String): ParseResult {
        return try {
            val uri = Uri.parse(input)
            if (uri.scheme == "syvanex" || uri.scheme == "") {
                val linkInput = input.substringAfter("://", input)
                val linkParsed = listOf(PathSegmentParser("link"))
                    .asSequence()
                    .map { it.parse(linkInput) }
                    .firstOrNull { it is Success }
                    ?: Failure(linkInput, "No parser succeeded")
                if (linkParsed is Success) {
                    // Only the text after the link segment is searched for deep_link_value.
                    val deepLinkParsed = QueryParamParser("deep_link_value")
                        .parseAll(linkParsed.remainingInput)
                    if (deepLinkParsed is Success) {
                        Success(DecodeLinkCommand(deepLinkParsed.result as String))
                    } else if (deepLinkParsed is Failure) {
                        deepLinkParsed
                    } else {
                        Failure(input, "Failed to parse uri")
                    }
                } else if (linkParsed is Failure) {
                    linkParsed
                } else {
                    Failure(input, "Failed to parse uri")
                }
            } else {
                Failure(input, "Scheme is not a custom scheme")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse uri")
        }
    }
}
