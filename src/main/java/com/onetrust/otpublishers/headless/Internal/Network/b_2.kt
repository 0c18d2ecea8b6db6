package com.onetrust.otpublishers.headless.Internal.Network

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

/** The app's consent-SDK start callback: once started, shows the consent banner when the SDK asks for it. */
class b_2(private val sdk: OTPublishersHeadlessSDK, private val activity: FragmentActivity) : OTCallback {
    override fun onSuccess(response: OTResponse) {
        if (sdk.shouldShowBanner()) sdk.showBannerUI(activity)
    }

    override fun onFailure(response: OTResponse) {
        Log.d("BINGO", "OneTrust failed to start: $response")
    }
}
