/*
 * Parses custom-scheme links into a ScreenCommand in three stages. First, the first
 * EnvironmentParser that succeeds strips an environment prefix. Next, the word screen is required,
 * and last, the final path segment is matched against NavDestination names. Each stage returns a
 * Failure early, and any exception becomes a generic Failure.
 */
package app.deeplink2

import android.net.Uri
import app.action.ScreenCommand
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.EnvironmentParser
import app.deeplink.Parser
import app.deeplink.ParseResult
import app.navigation.NavDestination

/**
 * A Deep link parser for native screen deep links on the app's custom scheme
 */
class CustomSchemeParser : Parser {
    override fun parse(input: String): ParseResult {

        return try {
            val parts = Uri.parse(input)

            // Links with no scheme at all are also accepted, so a bare path goes through the same
            // environment and screen matching.
            if (parts.scheme == "samplebingo" || parts.scheme.isNullOrEmpty()) {
                // The first environment parser that succeeds is used
                val envResult =
                    arrayOf(EnvironmentParser("dev"), EnvironmentParser("stage"), EnvironmentParser(""))
                        .asSequence()
                        .map { it.parse(input) }
                        .firstOrNull { it is Success }
                        ?: Failure(input, "No parser succeeded")

                // The environment parsers run lazily in the order dev, stage, then empty, stopping
                // at the first match, and their own failure messages are replaced by one generic
                // message.
                when (envResult) {
                    is Failure -> envResult
                    is Success -> {
                        val remaining = envResult.remainingInput
                        val screeResult = if (remaining.trim().startsWith("screen")) {
                            // For example, a remainder of screen/my-games leaves /my-games. The
                            // path step below takes my-games from it, and the lookup then searches
                            // for my_games.
                            Success("screen", remaining.drop(6))
                        } else {
                            Failure(remaining, "Unable to find string screen")
                        }

                        when (screeResult) {
                            is Failure -> screeResult
                            is Success -> {
                                // Remove host part of url, leaving just the path segment
                                val path = screeResult.remainingInput.substringAfter(
                                    "/",
                                    screeResult.remainingInput
                                )
                                // Matching is a case-insensitive substring test in declaration
                                // order, so a short path picks the first destination whose name
                                // contains it.
                                val destination =
                                    NavDestination.values()
                                        .firstOrNull { it.name.contains(path.replace("-", "_"), ignoreCase = true) }

                                if (destination == null) {
                                    Failure(input, "Failed to parse ScreenMatcher")
                                } else {
                                    // The environment parser gives null for a link without an environment prefix.
                                    Success(ScreenCommand(envResult.result as String?, destination))
                                }
                            }
                        }
                    }
                }
            } else {
                Failure(input, "Scheme is not a custom scheme")
            }
        } catch (e: Exception) {
            // Exceptions from parsing, from the environment parsers or from the lookup all end
            // here with the original input.
            Failure(input, "Failed to parse uri")
        }
    }
}
