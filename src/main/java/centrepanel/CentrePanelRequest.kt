/*
 * Bridges Volley's callbacks to a suspended caller: the held continuation must be resumed exactly
 * once, through deliverResponse on success or through the error listener given to the superclass
 * otherwise.
 */
package centrepanel

import android.util.Log
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.syvanex.SyvanexApplication
import org.json.JSONObject
import app.requests.RequestQueueSingleton
import app.policy.TimeoutRetryPolicy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Sends a GET as soon as it is constructed and resumes the continuation with the parsed JSON;
 * failures resume it with null through ErrorResponseListener.
 */
class CentrePanelRequest (centrePanelUrl: String, val continuation: Continuation<JSONObject?>) :
    Request<JSONObject>(Request.Method.GET, centrePanelUrl, ErrorResponseListener(1, continuation)) {

    init {
        setRetryPolicy(TimeoutRetryPolicy(60000))
        // Caching is turned off so Volley neither serves nor stores a cached copy of this data.
        setShouldCache(false)

        SyvanexApplication.appContext

        // Enqueueing comes last so the retry policy and cache flag are set before the queue can
        // dispatch the request.
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun deliverResponse(invoke: JSONObject?) {
        continuation.resume(invoke)
    }

    override fun getHeaders(): MutableMap<String, String> {
        return ApiHeaders.buildHeaders(true).apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json")
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        val data = response.data
        // An empty body becomes a VolleyError, which routes to the error listener rather than to
        // JSON parsing.
        if (data != null && data.isEmpty()) {
            Log.d("BINGO", "Centre Panel Request! ${response.statusCode}")
            val volleyError = VolleyError("Unable to retrieve Centre Panel data")
            return Response.error(volleyError)
        }
        val jsonString = String(data)
        val responseJson = JSONObject(jsonString)

        // Cache metadata is still attached even though caching is disabled for this request.
        val cache = HttpHeaderParser.parseCacheHeaders(response)
        return Response.success(responseJson, cache)
    }


}
