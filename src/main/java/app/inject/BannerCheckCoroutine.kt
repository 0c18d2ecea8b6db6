package app.inject

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope

// Emits whether the consent banner has been shown for the current activity.
class BannerCheckCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = SyvanexApplication.currentActivity

        // False with no current activity. Otherwise true only when isBannerShown returns a
        // positive value.
        val somethingToShow = activity != null && OTPublishersHeadlessSDK(activity).isBannerShown(activity) > 0
        // With no subscribers the value is dropped, because the flow has no replay.
        ConsentManager.consentFlow.emit(somethingToShow)
    }
}
