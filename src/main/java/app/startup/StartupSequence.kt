/*
 * Runs the startup analytics flow and the splash animation concurrently and waits for both. It
 * then may start the consent SDK, and finally hands off to navigation. The analytics job runs in
 * the view lifecycle scope and the animation in the calling scope, and joinAll holds back every
 * later step until both are done.
 */
package app.startup

import com.syvanex.R
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.inject.ConsentManager
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.syvanex.SyvanexApplication
import com.syvanex.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import app.inject.RemoteConfigHelper

internal class StartupSequence(private val startup: Startup) {

    suspend operator fun CoroutineScope.invoke() {
        val viewOwner = startup.viewLifecycleOwner
        // The analytics job is launched in the view lifecycle owner's scope, so it is cancelled
        // with that lifecycle rather than with the caller; the animation job is a child of the
        // caller's scope.
        val startupJobs = listOf(
            viewOwner.lifecycleScope.launch { StartupAnalytics(startup).run { invoke() } },
            launch { PlaySplashAnimation(startup).invoke() }
        )
        // joinAll returns once both jobs end, whether they complete or are cancelled, so
        // navigation is completed only after the status check has had its chance to store a
        // destination.
        startupJobs.joinAll()

        // Starts the OneTrust consent SDK when the CMP service is enabled in remote config.
        SyvanexApplication.currentActivity?.let { activity ->
            if (!ConsentManager.initialized) {
                // The consent manager is initialized once; later runs reuse it.
                ConsentManager.initialize(activity)
            }
            // The cast requires consentStore to hold a RemoteConfigHelper; the remote flag alone
            // decides whether the SDK is started.
            if ((ConsentManager.consentStore.value as RemoteConfigHelper).getBoolean("cmp_service_enabled")) {
                val domainUrl = activity.resources?.getString(R.string.onetrust_domain_url) ?: ""
                val domainId = activity.resources?.getString(R.string.onetrust_domain_id) ?: ""
                val languageCode =
                    activity.resources?.getString(R.string.onetrust_domain_lang_code) ?: ""
                // Missing resources give empty strings; only an empty domain ID stops the start,
                // while an empty URL or language code is passed on.
                if (domainId.isEmpty()) {
                    Log.d("BINGO", "Cannot start OneTrust, domainId is missing")
                } else {
                    SyvanexApplication.currentActivity?.let { onTrustActivity ->
                        val oneTrust = OTPublishersHeadlessSDK(onTrustActivity)
                        val params = OTSdkParams.SdkParamsBuilder
                            .newInstance()
                            .build()
                        oneTrust.startSDK(
                            domainUrl,
                            domainId,
                            languageCode,
                            params,
                            com.onetrust.otpublishers.headless.Internal.Network.b_2(oneTrust, onTrustActivity),
                        )
                    }
                }
            }
        }

        // Completes the pending navigation once the fragment is resumed.
        startup.lifecycle.withResumed {
            Startup.completePendingNavigation(startup)
        }
    }
}
