/*
 * Turns links to mobileapp/LoadUmbracoPage on the primary site into a UrlWebCommand. The host must
 * equal the configured primary name, the path must contain that marker, and a pageUrl query item
 * must be present. The query string is moved into a Bundle and the URL is rebuilt without it.
 */
package app.deeplink2

import org.koin.core.context.GlobalContext
import android.net.Uri
import android.os.Bundle
import app.action.UrlWebCommand
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.Parser
import app.deeplink.ParseResult
import login2.ProfileSession
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Deep link parser for Umbraco pages opened through "mobileapp/LoadUmbracoPage" on the primary site
 */
class UmbracoPageParser : KoinComponent, Parser {
    /**
     * Resolved from Koin on first access inside parse, so a missing binding is caught there and
     * becomes a Failure.
     */
    private val siteConfig by inject<ProfileSession>()

    override fun parse(input: String): ParseResult {

        return try {
            val parts = Uri.parse(input)
            if (parts.host == siteConfig.getPrimaryName()
                    .substringAfter("://", siteConfig.getPrimaryName())
            ) {

                if (parts.path?.contains("mobileapp/LoadUmbracoPage") != true) {
                    Failure(input, "Not an Umbraco Page")
                } else {
                    if ("pageUrl" !in parts.queryParameterNames) {
                        Failure(input, "No `pageUrl` query item")
                    } else {
                        val url = Uri.Builder()
                            .scheme(parts.scheme)
                            .authority(parts.authority)
                            .path(parts.path)
                            .fragment(parts.fragment)
                            .toString()
                        val args = Bundle().apply {
                            // For a repeated key only the first value is kept, because
                            // getQueryParameter returns the first match.
                            parts.queryParameterNames.forEach { key ->
                                putString(key, parts.getQueryParameter(key))
                            }
                        }
                        Success(UrlWebCommand(url, args))
                    }
                }
            } else {
                Failure(input, "Invalid host for Umbraco Page")
            }
        } catch (e: Exception) {
            Failure(input, "Failed to parse Umbraco page: $input")
        }
    }

    /**
     * Injected dependencies come from the Koin instance returned by GlobalContext.get().
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
