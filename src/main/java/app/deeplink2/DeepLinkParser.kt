/*
 * Recognises http(s) game links on the configured base host and turns them into a
 * WebLaunchCommand. Parsing is a chain of stages: an environment on the host, the base host, a
 * known path pattern, then a game identifier from the query. Each stage works on the text the
 * previous stage left. A path mismatch is reported as one Failure for the whole input. Other stage
 * failures are returned unchanged, and any exception yields a Failure that quotes the input.
 */
package app.deeplink2

import android.net.Uri
import app.action.WebLaunchCommand
import app.deeplink.AlternativeParser
import app.deeplink.EnvironmentParser
import app.deeplink.GameKeyParser
import app.deeplink.LiteralParser
import app.deeplink.Parser
import app.deeplink.QueryParamParser
import app.deeplink.SequenceParser
import login2.ProfileSession
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeepLinkParser : Parser, KoinComponent {

    /**
     * Resolved lazily through Koin. Its only reader is the base-host stage, so it is first
     * resolved only when an input reaches that stage.
     */
    private val profileSession: ProfileSession by inject()

    override fun parse(input: String): ParseResult {
        return try {
            val uri = Uri.parse(input)
            val scheme = uri.scheme
            if (scheme != null && scheme.startsWith("http")) {
                val hostParsed = if (uri.host != null) {
                    listOf(
                        EnvironmentParser("dev"),
                        EnvironmentParser("stage"),
                        EnvironmentParser("")
                    ).asSequence()
                        .map { it.parse(input) }
                        .firstOrNull { it is Success }
                        ?: Failure(input, "No parser succeeded")
                } else {
                    Failure(input, "Host is null")
                }
                when (hostParsed) {
                    is Success -> {
                        val baseUrl = profileSession.primaryName
                        val afterHost = baseUrl.substringAfter("://", baseUrl)
                        val afterHostParsed = LiteralParser(afterHost)
                            .parseAll(uri.toString())
                        when (afterHostParsed) {
                            is Success -> {
                                // The patterns are: bingo-games followed by play; arcade-games
                                // followed by playgame or playgameskin; and launch alone. The
                                // matching pattern's remainingInput becomes the query text.
                                val pathInput = afterHostParsed.remainingInput
                                // first path pattern that matches wins
                                val afterPathParsed = listOf(
                                    SequenceParser(LiteralParser("bingo-games"), LiteralParser("play")),
                                    SequenceParser(LiteralParser("arcade-games"), AlternativeParser(
                                        LiteralParser("playgame"),
                                        LiteralParser("playgameskin"))
                                    ),
                                    LiteralParser("launch")
                                ).asSequence()
                                    .map { it.parse(pathInput) }
                                    .firstOrNull { it is Success }
                                    ?: Failure(pathInput, "No parser succeeded")
                                when (afterPathParsed) {
                                    is Success -> {
                                        val queryInput = afterPathParsed.remainingInput
                                        // The game identifier comes from the first of
                                        // GameKeyParser, skinName or gameName to succeed, so a
                                        // game key outranks skin and game names when several are
                                        // present.
                                        val queryParsed = listOf(
                                            GameKeyParser(),
                                            QueryParamParser("skinName"),
                                            QueryParamParser("gameName")
                                        ).asSequence()
                                            .map { it.parse(queryInput) }
                                            .firstOrNull { it is Success }
                                            ?: Failure(queryInput, "No parser succeeded")
                                        // No Bundle is passed here, unlike in
                                        // CustomProtocolGameParser.
                                        when (queryParsed) {
                                            is Success -> Success(
                                                WebLaunchCommand(hostParsed.result as String?, queryParsed.result as String)
                                            )
                                            is Failure -> queryParsed
                                        }
                                    }
                                    is Failure -> Failure(input, "Failed to parse AppLinkGameMatcher")
                                }
                            }
                            is Failure -> afterHostParsed
                        }
                    }
                    is Failure -> hostParsed
                }
            } else {
                Failure(input, "Scheme is not http")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse deep link: $input")
        }
    }
}
