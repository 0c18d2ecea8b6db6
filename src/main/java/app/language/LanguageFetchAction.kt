/*
 * Suspends until a language JSON request finishes, building its URL from the profile's locale base
 * URL plus the remote-config version query. The continuation is handed to LanguageRequest, which
 * resumes it.
 */
package app.language

import app.inject.RemoteConfigHelper
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

class LanguageFetchAction(private val manager: LanguageManager) {

    suspend operator fun invoke(): JSONObject? {
        return suspendCoroutine {

            val profile = manager.getProfile()
            val languageUrl = profile.getProfile().environment.bingoLocaleUrl +
                (profile.accountLazy.value as RemoteConfigHelper).versionQuery

            LanguageRequest(
                languageUrl = languageUrl,
                continuation = it
            )
        }
    }
}
