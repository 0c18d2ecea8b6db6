/*
 * Posts a user's suggestion as JSON to the given URL, and enqueues itself as soon as it is
 * constructed. The body joins the message with a count and label from a lazily resolved
 * CounterState and with the tracking id. The headers are the shared API headers plus JSON content
 * types. Every network response is parsed as success(true), and delivery does nothing, so the
 * outcome is never read back.
 */
package app.feedback

import app.callbacks.DispatchingCallback

import app.policy.TimeoutRetryPolicy as MutableIntPair

import com.android.volley.Response as d_2

import android.content.Context

import com.syvanex.SyvanexApplication

import app.requests.RequestQueueSingleton as AppInjector

import app.bridge.KoinLazyResolver as DependencyInitializer

import login2.CounterState

import tracking.Tracking

import org.json.JSONException
import org.json.JSONObject

import org.koin.core.context.GlobalContext as AttributeUtils

import app.network.ApiHeaders

class FeedbackRequest(
    feedbackUrl: String,
    private val message: String
) : com.android.volley.Request<Boolean>(1, feedbackUrl, DispatchingCallback(13)), org.koin.core.component.KoinComponent {

    companion object {
        const val TIMEOUT_MS = 60_000
    }

    /**
     * This is resolved once, under a lock, on first use in getBody, and that one instance supplies
     * both UserId and Username.
     */
    private val userStateSupplier: Lazy<*> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyInitializer(this, 1))

    /**
     * Kotlin runs initialisers in declaration order, so userStateSupplier already exists here.
     * Caching is turned off and the 60-second policy is set before the request is queued.
     */
    init {
        setShouldCache(false)
        setRetryPolicy(MutableIntPair(TIMEOUT_MS))
        val context: Context? = SyvanexApplication.appContext
        AppInjector.getInstance().addToRequestQueue(this)
    }

    override fun deliverResponse(response: Boolean) {
        // The result needs no further handling.
    }

    @Throws(JSONException::class)
    override fun getBody(): ByteArray {
        val jsonBody = JSONObject().apply {
            put("UserId", (userStateSupplier.value as CounterState).getCount())
            put("TrackingId", Tracking.trackingId)
            put("Username", (userStateSupplier.value as CounterState).label)
            put("Email", "")
            put("Intent", 1)
            put("Suggestion", message)
        }
        return jsonBody.toString().toByteArray()
    }

    override fun getKoin(): org.koin.core.Koin {
        return AttributeUtils.get()
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = ApiHeaders.buildHeaders(true)
        headers.put("Accept", "application/json")
        headers.put("Content-Type", "application/json")
        return headers
    }

    /**
     * Passing a null cache entry means no response is stored, whatever the server returns.
     */
    override fun parseNetworkResponse(response: com.android.volley.NetworkResponse): d_2<Boolean> {
        return d_2.success(true, null)
    }
}
