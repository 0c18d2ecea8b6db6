package app.startup

import app.remote.FeatureTogglesRequest
import app.text.StringUtils
import kotlin.coroutines.suspendCoroutine

/**
 * Starts a [FeatureTogglesRequest] for the current device config and suspends
 * until the request hands back its result.
 */
internal class ConfigStateFetch(private val owner: ConfigBootstrap) {
    suspend operator fun invoke(): Any? {
        val checked = owner.configState
        // Suspends until FeatureTogglesRequest resumes the continuation. The key joins the primary
        // name with the profile details key.
        return suspendCoroutine<Any?> { continuation ->
            FeatureTogglesRequest(
                StringUtils.combine(checked.getPrimaryName(), checked.getProfile().details.key()),
                continuation,
            )
        }
    }
}
