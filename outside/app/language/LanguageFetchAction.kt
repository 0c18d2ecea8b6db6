package app.language

import app.util.StringUtils
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

class LanguageFetchAction(private val manager: LanguageManager) {

    suspend operator fun invoke(): JSONObject? {
        // Suspends until the request resumes the continuation. The request adds itself to the
        // queue when constructed, so nothing else starts it.
        return suspendCoroutine {

            val profile = manager.getProfile()
            val languageUrl = StringUtils.appendQuery(
                profile.getProfile().settings.getLanguageUrl(),
                profile.accountLazy.value.getVersionQuery()
            )

            LanguageRequest(
                languageUrl = languageUrl,
                continuation = it
            )
        }
    }
}
