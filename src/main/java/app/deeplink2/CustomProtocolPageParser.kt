/*
 * Produces a ServicePageCommand from a custom-scheme page link by one of two routes. After an
 * environment prefix is matched, a "page" segment makes the rest of the text the page path. When
 * neither "page" nor "tool" matches, a PageURL query parameter supplies the path instead. Both
 * routes add an optional username from the whole input. An environment Failure is returned as it
 * is, and any exception becomes a generic Failure.
 */
package app.deeplink2

import android.net.Uri
import android.os.Bundle
import app.action.ServicePageCommand
import app.deeplink.EnvironmentParser
import app.deeplink.Parser
import app.deeplink.PathSegmentParser
import app.deeplink.QueryParamParser
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult

/**
 * Handles only inputs whose scheme equals "syvanex" or the empty string, producing a
 * ServicePageCommand. Any exception becomes a Failure.
 */
class CustomProtocolPageParser : Parser {

    override fun parse(input: String): ParseResult {
        return try {
            val uri = Uri.parse(input)
            if (uri.scheme == "syvanex" || uri.scheme == "") {
                // Tried in the order dev, stage, empty; the first Success decides the environment
                // and the text left for the path stage.
                val environmentParsed = listOf(
                    EnvironmentParser("dev"),
                    EnvironmentParser("stage"),
                    EnvironmentParser(""))
                    .asSequence()
                    .map { it.parse(input) }
                    .firstOrNull { it is Success }
                    ?: Failure(input, "No parser succeeded")
                when (environmentParsed) {
                    is Success -> {
                        val pathInput = environmentParsed.remainingInput
                        // A "tool" match succeeds here only to be refused below, which keeps tool
                        // links out of the PageURL fallback.
                        val afterPageParsed = listOf(
                            PathSegmentParser("page"),
                            PathSegmentParser("tool"))
                            .asSequence()
                            .map { it.parse(pathInput) }
                            .firstOrNull { it is Success }
                            ?: Failure(pathInput, "No parser succeeded")
                        when (afterPageParsed) {
                            is Success -> {
                                if (afterPageParsed.result == "page") {
                                    // The text after the page segment gets a leading slash, so a
                                    // remainder of "offers/today" becomes the path
                                    // "/offers/today".
                                    Success(ServicePageCommand(
                                        environmentParsed.result as String?,
                                        "/${afterPageParsed.remainingInput}",
                                        Bundle().apply {
                                            val usernameParsed = QueryParamParser("username").parseAll(input)
                                            if (usernameParsed is Success) {
                                                putString("username", usernameParsed.result as String)
                                            }
                                        }
                                    ))
                                } else {
                                    // The message uses the class's runtime simple name, so
                                    // renaming the class changes this text.
                                    Failure(input, "Failed to parse ${CustomProtocolPageParser::class.java.simpleName}")
                                }
                            }
                            is Failure -> {
                                // PageURL is read from the whole input, and its value is used as
                                // the path without the leading slash that the page route adds.
                                val pageUrlParsed = QueryParamParser("PageURL").parseAll(input)
                                if (pageUrlParsed is Success) {
                                    Success(ServicePageCommand(
                                        environmentParsed.result as String?,
                                        pageUrlParsed.result as String,
                                        Bundle().apply {
                                            // In both routes, username is looked up in the whole
                                            // input, not in the text after the environment.
                                            val usernameParsed = QueryParamParser("username")
                                                .parseAll(input)
                                            if (usernameParsed is Success) {
                                                putString("username", usernameParsed.result as String)
                                            }
                                        }
                                    ))
                                } else {
                                    Failure(input, "Failed to parse ${CustomProtocolPageParser::class.java.simpleName}")
                                }
                            }
                        }
                    }
                    is Failure -> environmentParsed
                }
            } else {
                Failure(input, "Scheme is not correct custom scheme")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse uri")
        }
    }
}
