/*
 * Receives attribution callbacks and logs every key and value it is given. On the first conversion
 * result after DeepLinkHandler.initialized is set, it clears the flag and routes nothing.
 * Otherwise it routes deep_link_value through DeepLinkHandler, but only for a non-organic first
 * launch.
 */
package app.inject

import android.util.Log
import app.deeplink.DeepLinkHandler
import com.appsflyer.AppsFlyerConversionListener

class AttributionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(map: Map<String, Any>?) {
        if (map != null) {
            for (entry in map.entries) {
                val key = entry.key
                val value = map[key]
                Log.d("BINGO", "conversion_attribute: $key = $value")
            }
        }

        // Skip the deep link once while the handler flag is set
        if (DeepLinkHandler.initialized) {
            // Clearing the flag means that only this one conversion callback is skipped.
            DeepLinkHandler.initialized = false
            return
        }

        if (map != null) {
            val af_status = map["af_status"]
            val is_first_launch = map["is_first_launch"]
            // is_first_launch must be the Boolean true; a string "true" does not match.
            if (af_status == "Non-organic" && is_first_launch == true) {
                val deepLinkValue = map["deep_link_value"]
                if (deepLinkValue != null) {
                    DeepLinkHandler.handleLink(deepLinkValue.toString(), false)
                }
            }
        }
    }

    override fun onConversionDataFail(s: String?) {
        Log.d("BINGO", "error onAttributionFailure : $s")
    }

    override fun onAppOpenAttribution(map: Map<String, String>?) {
        if (map != null) {
            for (entry in map.entries) {
                val key = entry.key
                val value = map[key]
                Log.d("BINGO", "onAppOpen_attribute: $key = $value")
            }
        }
    }

    override fun onAttributionFailure(s: String?) {
        Log.d("BINGO", "error onAttributionFailure :  $s")
    }
}
