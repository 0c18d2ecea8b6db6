/*
 * A Volley GET for the language JSON that adds itself to the shared request queue as soon as it is
 * constructed. A successful parse resumes the waiting continuation with the parsed object. Errors
 * go to ErrorResponseListener, which also holds the continuation.
 */
package app.language

import android.util.Log
import app.game.ErrorResponseListener
import app.requests.RequestQueueSingleton
import app.policy.TimeoutRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONObject

class LanguageRequest(
    languageUrl: String,
    private val continuation: Continuation<JSONObject?>): Request<JSONObject>(
    Method.GET,
    languageUrl,
    ErrorResponseListener(10, continuation)
) {

    init {
        // Caching is off, so each sync hits the network.
        setShouldCache(false)
        setRetryPolicy(TimeoutRetryPolicy(60000))
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {

        val data = response.data
        // An empty body becomes a VolleyError, so it reaches the error listener instead of
        // producing an empty JSONObject.
        if (data != null && data.isEmpty()) {
            Log.d("BINGO", "Language Request! ${response.statusCode}")
            return Response.error(
                VolleyError("Unable to retrieve Language data")
            )
        }

        val json = JSONObject(String(data, Charsets.UTF_8))
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: JSONObject?) {
        continuation.resume(response)
    }
}
