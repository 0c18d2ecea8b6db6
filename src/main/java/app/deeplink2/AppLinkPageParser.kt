/*
 * Turns an http(s) app link into a NavigateCommand for an in-app page. The input passes three
 * checks in turn: the scheme, an environment on the host, and the base host configured in
 * ProfileSession. The path then becomes a page key, and two optional query values travel with it
 * in a Bundle. Each check's Failure is returned unchanged, and any exception becomes one generic
 * Failure.
 */
package app.deeplink2

import android.net.Uri
import android.os.Bundle
import app.action.NavigateCommand
import app.deeplink.EnvironmentParser
import app.deeplink.LiteralParser
import app.deeplink.Parser
import app.deeplink.QueryParamParser
import login2.ProfileSession
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.ParseResult
import org.koin.core.context.GlobalContext

class AppLinkPageParser : Parser {

    override fun parse(input: String): ParseResult {
        val profileSession = GlobalContext.get().get<ProfileSession>()
        return try {
            val uri = Uri.parse(input)
            val scheme = uri.scheme
            // startsWith accepts both http and https.
            if (scheme != null && scheme.startsWith("http")) {
                // Environment parsers run in the order dev, stage, then empty. The sequence stops
                // at the first Success, whose result later becomes the command's environment.
                val hostParsed = if (uri.host != null) {
                    listOf(
                        EnvironmentParser("dev"),
                        EnvironmentParser("stage"),
                        EnvironmentParser(""))
                        .asSequence()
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
                                // Paths of zero, one or two segments are accepted. A path such as
                                // /promo/summer becomes "PROMO_SUMMER", and an empty path gives an
                                // empty key.
                                if (uri.pathSegments.size <= 2) {
                                    val path = uri.pathSegments.joinToString("_").uppercase()
                                    val bundle = Bundle().apply {
                                        // Both query values are optional and are added only when
                                        // found in the whole input.
                                        val usernameParsed = QueryParamParser("username").parseAll(input)
                                        if (usernameParsed is Success) {
                                            putString("username", usernameParsed.result as String)
                                        }
                                        val pageUrlParsed = QueryParamParser("PageURL").parseAll(input)
                                        if (pageUrlParsed is Success) {
                                            putString("PageURL", pageUrlParsed.result as String)
                                        }
                                    }
                                    Success(NavigateCommand(hostParsed.result as String?, path, bundle))
                                } else {
                                    Failure(input, "AppLinkPageMatcher cannot have more than two path segments")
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
            Failure(input, "Failed to parse AppLinkPageMatcher")
        }
    }
}
