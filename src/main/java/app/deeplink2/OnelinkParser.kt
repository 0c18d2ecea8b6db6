/*
 * Accepts a link only when its host exactly equals one of two onelink domains, and wraps the whole
 * original string, unchanged, in a DeepLinkCommand. Any other host, including a missing one, gives
 * a Failure, as does an exception while parsing.
 */
package app.deeplink2

import android.net.Uri
import app.action.DeepLinkCommand
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.Parser
import app.deeplink.ParseResult

/**
 * Deep link parser for onelink deeplinks
 */
class OnelinkParser : Parser {
    override fun parse(input: String): ParseResult {
        input as String

        return try {
            val parts = Uri.parse(input)
            when (parts.host) {
                "links.samplebingo.example" -> {
                    Success(DeepLinkCommand(input))
                }
                "samplebingo.onelink.example" -> {
                    Success(DeepLinkCommand(input))
                }
                else -> {
                    Failure(input, "Not a onelink domain")
                }
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse uri")
        }
    }
}
