package app.startup

import app.remote.FeatureTogglesRequest
import kotlin.coroutines.suspendCoroutine

/**
 * Starts a [FeatureTogglesRequest] for the current device config and suspends
 * until the request hands back its result.
 */
internal class ConfigStateFetch(private val owner: ConfigBootstrap) {
    suspend operator fun invoke(): Any? {
        val checked = owner.configState
        // Suspends until FeatureTogglesRequest resumes the continuation. The URL joins the primary
        // name with the feature-toggle path.
        return suspendCoroutine<Any?> { continuation ->
            FeatureTogglesRequest(
                checked.getPrimaryName() + checked.getProfile().environment.featureTogglePath,
                continuation,
            )
        }
    }
}
