// Stand-in for the OneTrust consent SDK (com.onetrust.cmp:native-sdk), which the registry does not
// serve. It has only the members the app calls: no consent UI is drawn; the banner counts as shown
// once the app asked for it, and the web view script sets no consent.
package com.onetrust.otpublishers.headless.Public

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

class OTPublishersHeadlessSDK(private val context: Context) {

    fun startSDK(domainUrl: String, domainId: String, languageCode: String, params: OTSdkParams?, callback: OTCallback) {
        started = domainId.isNotEmpty()
        if (started) callback.onSuccess(OTResponse("success", 200, "started $domainId"))
        else callback.onFailure(OTResponse("failure", 400, "no domain id"))
    }

    fun shouldShowBanner(): Boolean = started && !bannerShown

    fun showBannerUI(activity: FragmentActivity) {
        bannerShown = true
    }

    fun showPreferenceCenterUI(activity: FragmentActivity) {
        bannerShown = true
    }

    /** 1 once the banner was shown, else 0. */
    fun isBannerShown(context: Context): Int = if (bannerShown) 1 else 0

    fun getOTConsentJSForWebView(): String = "window.OneTrustConsent = { started: $started, bannerShown: $bannerShown };"

    private companion object {
        var started = false
        var bannerShown = false
    }
}
