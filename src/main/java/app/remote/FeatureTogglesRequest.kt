/*
 * Fetches feature toggles with a Volley GET (method 0) and reports the outcome to a suspended
 * coroutine. The request queues itself as soon as it is constructed. The parsed response replaces
 * the contents of the shared FeatureToggleRegistry.toggles list. The continuation resumes with
 * true on delivery, or with false from the error listener passed to the superclass.
 */
package app.remote

import com.android.volley.Response
import com.android.volley.NetworkResponse
import com.android.volley.Request
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import android.content.Context
import app.network.ApiHeaders
import com.syvanex.SyvanexApplication
import toggles.FeatureToggle
import toggles.FeatureToggleRegistry
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.text.Charsets
import app.requests.RequestQueueSingleton
import org.json.JSONObject

internal class FeatureTogglesRequest(
    featureTogglesUrl: String,
    private val continuation: Continuation<Boolean>
) : Request<Boolean>(0, featureTogglesUrl, { continuation.resume(false) }), KoinComponent {

    // Caching is turned off before queueing, and queueing inside init means that constructing the
    // object alone starts the request.
    init {
        setShouldCache(false)
        val context: Context = SyvanexApplication.appContext!!
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }


    override fun getHeaders(): MutableMap<String, String> {
        val headers = ApiHeaders.buildHeaders(true)
        // These two entries overwrite anything buildHeaders placed under the same keys.
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"

        return headers
    }

    // If the response has no data, the registry is left untouched and success is still reported. A
    // missing featureToggles array throws from here.
    override fun parseNetworkResponse(response: NetworkResponse): Response<Boolean> {
        val data = response.data
        if (data != null) {
            val json = JSONObject(String(data, Charsets.UTF_8))
            val togglesArray = json.getJSONArray("featureToggles")

            // Replace the stored toggles with the ones from the response
            val toggles = FeatureToggleRegistry.toggles
            // The list is cleared before the loop, so a throw partway through leaves only the
            // toggles added up to that point.
            toggles.clear()
            for (i in 0 until togglesArray.length()) {
                val toggle = togglesArray.getJSONObject(i)
                // Entries without a key are skipped, but an entry that has a key and no value
                // makes getString throw.
                if (toggle.has("key")) {
                    val value = toggle.getString("value").lowercase(Locale.ROOT)
                    // Values are compared after lowercasing, so "TRUE" gives true, while "yes"
                    // throws IllegalArgumentException.
                    val enabled = when (value) {
                        "true" -> true
                        "false" -> false
                        else -> throw IllegalArgumentException("The string doesn't represent a boolean value: $value")
                    }
                    toggles.add(FeatureToggle(toggle.getString("key"), enabled))
                }
            }
        }

        // The result is always true, and the null cache entry means nothing is cached.
        return Response.success(true, null)
    }

    override fun deliverResponse(response: Boolean) {
        continuation.resume(true)
    }

    override fun getKoin(): Koin = GlobalContext.get()

}
