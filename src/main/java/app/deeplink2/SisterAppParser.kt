/*
 * Recognises links aimed at the sister app by trying four checks in order, where the first match
 * wins. The checks are: the whole input equals the sister app string ignoring case, the scheme is
 * either of two sister app schemes, or the host is the sister site host. The first check yields a
 * UriAction with no Uri, and the others pass on the parsed Uri.
 */
package app.deeplink2

import com.syvanex.R
import android.net.Uri
import app.action.UriAction
import app.deeplink.Failure
import app.deeplink.Success
import app.deeplink.Parser
import app.deeplink.ParseResult
import app.language.LanguageManager.Companion as ResourceStrings
import java.util.Locale

class SisterAppParser : Parser {
    override fun parse(input: String): ParseResult {
        val parts = Uri.parse(input)

        return when {
            input.uppercase(Locale.ROOT) == ResourceStrings.getString(R.string.sister_app)
                .uppercase(Locale.ROOT) -> Success(UriAction(null))
            // The scheme resources end in :// while Uri reports the scheme without it, so the
            // suffix is removed first.
            parts.scheme == ResourceStrings.getString(R.string.sister_app_scheme).removeSuffix("://") -> Success(
                UriAction(
                    parts
                )
            )
            parts.scheme == ResourceStrings.getString(R.string.alternate_sister_app_scheme).removeSuffix("://") -> Success(
                UriAction(
                    parts
                )
            )
            parts.host == ResourceStrings.getString(R.string.sister_site_url)
                .substringAfter("://", ResourceStrings.getString(R.string.sister_site_url)) -> {
                Success(
                    UriAction(
                        parts
                    )
                )
            }
            else -> Failure(input, "Failed to parse SisterAppLinkMatcher")
        }
    }
}
