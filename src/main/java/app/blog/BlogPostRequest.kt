/*
 * Fetches blog posts as a JSON array with a Volley GET request (method 0) and hands the result to
 * a suspended coroutine. Building a BlogPostRequest is enough to start it: the constructor sets a
 * retry policy, turns caching off and enqueues itself. A successful parse ends in deliverResponse
 * resuming the continuation, while errors go to the ErrorResponseListener given to the Request
 * constructor.
 */
package app.blog

import android.content.Context
import android.util.Log
import com.syvanex.SyvanexApplication
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import app.policy.TimeoutRetryPolicy
import app.requests.RequestQueueSingleton as RequestQueueManager
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONArray
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class BlogPostRequest(
    blogPostUrl: String,
    continuation: Continuation<JSONArray?>
) : Request<JSONArray>(
    0,
    blogPostUrl,
    ErrorResponseListener(2, continuation)
), KoinComponent {

    /**
     * This is declared above the init block so it is assigned before the request is enqueued;
     * moving it below would let the queue see this object with the field still unset.
     */
    val continuation: Continuation<JSONArray?> = continuation

    init {
        setRetryPolicy(TimeoutRetryPolicy(60000))
        setShouldCache(false)
        @Suppress("UNUSED_VARIABLE")
        val context: Context? = SyvanexApplication.appContext
        // The request enqueues itself here, so each construction sends one request and
        // constructing it twice sends two.
        RequestQueueManager.getInstance().addToRequestQueue(this)
    }

    override fun deliverResponse(response: JSONArray) {
        // A continuation may be resumed only once, so each request needs its own continuation.
        continuation.resume(response)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getHeaders(): Map<String, String> {
        // Accept and Content-Type are set after buildHeaders, replacing any values it put under
        // those keys.
        val headers = ApiHeaders.buildHeaders(true)
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONArray> {
        val data = response.data
        // An empty body becomes a VolleyError for the error listener instead of being parsed. A
        // body that is not a JSON array makes the JSONArray constructor throw JSONException.
        if (data != null && data.size == 0) {
            Log.d("BINGO", "Blog Post Request! " + response.statusCode)
            return Response.error(VolleyError("Unable to retrieve Blog Post data"))
        }
        // Parse the JSON array response
        val jsonString = String(data, Charsets.UTF_8)
        val jsonArray = JSONArray(jsonString)
        val cacheEntry = HttpHeaderParser.parseCacheHeaders(response)
        return Response.success(jsonArray, cacheEntry)
    }
}
