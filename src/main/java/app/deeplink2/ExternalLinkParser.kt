/*
 * Marks a link as external when its host differs from the configured base host, and returns an
 * OpenPageCommand with the input unchanged.
 */
package app.deeplink2

import android.net.Uri
import app.action.OpenPageCommand
import app.deeplink.Parser
import login2.ProfileSession
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult
import org.koin.core.context.GlobalContext

class ExternalLinkParser : Parser {

    override fun parse(input: String): ParseResult {
        val profileSession = GlobalContext.get().get<ProfileSession>()
        return try {
            val uri = Uri.parse(input)
            val scheme = uri.scheme
            // A missing scheme also passes this check, but a host is still needed for success.
            if (scheme == null || scheme.startsWith("http")) {
                if (uri.host != null) {
                    val host = uri.host
                    val baseUrl = profileSession.primaryName
                    if (host != baseUrl.substringAfter("://", baseUrl)) {
                        return Success(OpenPageCommand(input))
                    }
                }
                Failure(input, "Host is null or is not third party")
            } else {
                Failure(input, "Not a http(s) link")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse ExternalLinkMatcher")
        }
    }
}
