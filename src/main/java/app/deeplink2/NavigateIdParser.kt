package app.deeplink2

import android.net.Uri
import android.os.Bundle
import app.action.NavigateCommand
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.Parser
import app.deeplink.ParseResult

/**
 * Deep link parser for navigate ids, built from the path segments joined with "_"
 */
class NavigateIdParser : Parser {
    override fun parse(input: String): ParseResult {
        // The cast sits outside the try, so a non-String input throws instead of returning a
        // Failure.
        input as String
        return try {
            val parts = Uri.parse(input)
            // Rejected when either a scheme or a host is present. An empty path gives an empty
            // id.
            if (parts.scheme != null || parts.host != null) {
                Failure(input, "NavigateId does not expect scheme or host")
            } else if (parts.pathSegments.size > 2) {
                Failure(input, "NavigateId cannot have more than two path segments")
            } else {
                // For example, "home/settings" becomes "HOME_SETTINGS".
                val formatSegments = parts.pathSegments.joinToString("_").uppercase()

                Success(NavigateCommand(null, formatSegments, Bundle()))
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse NavigateIdMatcher")
        }
    }
}
