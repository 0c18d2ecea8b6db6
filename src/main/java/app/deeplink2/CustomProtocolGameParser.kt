/*
 * Builds a WebLaunchCommand from a custom-scheme game link in up to three stages: an environment
 * prefix, a path keyword, then a game key. A "game" segment takes the key, plus optional qa and
 * launchUrl values, from the text after it. When neither keyword matches, a GameId query parameter
 * on the whole input is the fallback. Failures from the environment or game-key stage are returned
 * as they are; other misses give a generic Failure.
 */
package app.deeplink2

import android.net.Uri
import android.os.Bundle
import app.action.WebLaunchCommand
import app.deeplink.EnvironmentParser
import app.deeplink.GameKeyParser
import app.deeplink.Parser
import app.deeplink.PathSegmentParser
import app.deeplink.QueryParamParser
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult

/**
 * Handles only inputs whose scheme equals "syvanex" or the empty string, producing a
 * WebLaunchCommand. Any exception becomes a Failure.
 */
class CustomProtocolGameParser : Parser {

    override fun parse(input: String): ParseResult {
        return try {
            val uri = Uri.parse(input)
            if (uri.scheme == "syvanex" || uri.scheme == "") {
                // The first Success among dev, stage and the empty environment wins. Its result is
                // the command's environment, and its remainingInput feeds the path stage.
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
                        // Listing "tool" means a tool link succeeds here and is then rejected
                        // below, rather than reaching the GameId fallback.
                        val afterGameParsed = listOf(
                            PathSegmentParser("game"),
                            PathSegmentParser("tool"))
                            .asSequence()
                            .map { it.parse(pathInput) }
                            .firstOrNull { it is Success }
                            ?: Failure(pathInput, "No parser succeeded")
                        when (afterGameParsed) {
                            is Success -> {
                                if (afterGameParsed.result == "game") {
                                    val gameKeyParsed = GameKeyParser()
                                        .parseAll(afterGameParsed.remainingInput)
                                    // A missing or malformed game key ends parse here with that
                                    // Failure.
                                    if (gameKeyParsed is Failure) {
                                        return gameKeyParsed
                                    }
                                    Success(WebLaunchCommand(
                                        environmentParsed.result as String?,
                                        (gameKeyParsed as Success).result as String,
                                        Bundle().apply {
                                            // qa and launchUrl are read from the text after the
                                            // game segment, not from the whole input, and are
                                            // added only when present.
                                            val qaParsed = QueryParamParser("qa")
                                                .parseAll(afterGameParsed.remainingInput)
                                            if (qaParsed is Success) {
                                                putString("qa", qaParsed.result as String)
                                            }
                                            val launchUrlParsed = QueryParamParser("launchUrl")
                                                .parseAll(afterGameParsed.remainingInput)
                                            if (launchUrlParsed is Success) {
                                                putString("launchUrl", launchUrlParsed.result as String)
                                            }
                                        }
                                    ))
                                } else {
                                    Failure(input, "Failed to parse CustomProtocolGameMatcher")
                                }
                            }
                            is Failure -> {
                                // The fallback searches the full input, and the command gets an
                                // empty Bundle, so qa and launchUrl are never passed on this
                                // route.
                                val gameKeyParsed = QueryParamParser("GameId").parseAll(input)
                                if (gameKeyParsed is Success) {
                                    Success(WebLaunchCommand(
                                        environmentParsed.result as String?,
                                        gameKeyParsed.result as String,
                                        Bundle()
                                    ))
                                } else {
                                    Failure(input, "Failed to parse CustomProtocolGameMatcher")
                                }
                            }
                        }
                    }
                    is Failure -> environmentParsed
                }
            } else {
                Failure(input, "Scheme is not a custom scheme")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse uri")
        }
    }
}
