package app.remote

import android.content.Context
import app.network.ApiHeaders
import com.syvanex.SyvanexApplication
import toggles.FeatureToggle
import featuretoggles.FeatureToggles
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.text.Charsets
import networking.RequestQueueManager
import org.json.JSONObject

/**
 * Constructing this class sends the request. The continuation is resumed with false by the error
 * callback, or with true from c.
 */
internal class FeatureTogglesRequest(
    featureTogglesUrl: String,
    private val continuation: Continuation<Boolean>
) : w3.k_2<Boolean>(0, featureTogglesUrl, { continuation.resume(false) }), Xb.a_2 {

    init {
        H = false
        val context: Context = SyvanexApplication.appContext
        RequestQueueManager.getInstance().addToRequestQueue(this)
    }


    override fun h(): Map<String, String> {
        val headers = ApiHeaders.buildHeaders(true)
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"

        return headers
    }

    override fun n(response: w3.i_2): T2.d_2<Boolean> {
        val data = response.b
        if (data != null) {
            val json = JSONObject(String(data, Charsets.UTF_8))
            val togglesArray = json.getJSONArray("featureToggles")

            // Replace the stored toggles with the ones from the response
            val toggles = FeatureToggles.toggles
            // The stored list is cleared before parsing. A later exception, such as a missing
            // "featureToggles" array or a non-boolean value, leaves it empty or only partly
            // filled.
            toggles.clear()
            for (i in 0 until togglesArray.length()) {
                val toggle = togglesArray.getJSONObject(i)
                // Entries without "key" are skipped. An entry with "key" but no "value" makes
                // getString throw.
                if (toggle.has("key")) {
                    // Locale.ROOT keeps the lowercasing independent of the device locale, so
                    // "TRUE" and "True" both become "true".
                    val value = toggle.getString("value").lowercase(Locale.ROOT)
                    val enabled = when (value) {
                        "true" -> true
                        "false" -> false
                        else -> throw IllegalArgumentException("The string doesn't represent a boolean value: $value")
                    }
                    toggles.add(FeatureToggle(toggle.getString("key"), enabled))
                }
            }
        }

        // Success is reported even when the body is null, in which case the stored toggles are
        // left unchanged.
        return T2.d_2(true, null)
    }

    override fun c(response: Boolean) {
        continuation.resume(true)
    }

    override fun getKoin(): Wb.a_2 = u7.l_2.D()

}
