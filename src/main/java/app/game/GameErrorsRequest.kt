/*
 * Requests the error-codes JSON with a GET (method 0). Constructing the request adds it to the
 * shared queue, so creating one starts it. A parsed body resumes the continuation through
 * deliverResponse. Failures go to ErrorResponseListener type 0, which resumes with null, so the
 * caller sees null either way.
 */
package app.game

import android.util.Log
import com.android.volley.toolbox.HttpHeaderParser as CacheHeaderParser
import com.syvanex.SyvanexApplication
import kotlin.coroutines.Continuation
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError
import org.json.JSONObject
import app.requests.RequestQueueSingleton as RequestQueueHolder
import com.android.volley.Response

/**
 * Requests the game error codes JSON and resumes [continuation] with it,
 * or with null when the request fails.
 */
class GameErrorsRequest(
    gameErrorsUrl: String,
    private val continuation: Continuation<Any?>,
) : Request<Any?>(0, gameErrorsUrl, ErrorResponseListener(0, continuation)) {

    override fun deliverResponse(response: Any?) {
        continuation.resumeWith(Result.success(response as JSONObject?))
    }

    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<Any?> {
        val data = networkResponse.data
        // An empty body is turned into an error, so it reaches the error listener and the caller
        // gets null rather than an empty object.
        return if (data != null && data.isEmpty()) {
            Log.d("BINGO", "Game Errors Request! " + networkResponse.statusCode)
            Response.error<Any?>(VolleyError("Unable to retrieve Game Errors data"))
        } else {
            val json = JSONObject(String(data as ByteArray, Charsets.UTF_8))
            val cacheEntry = CacheHeaderParser.parseCacheHeaders(networkResponse)
            Response.success<Any?>(json, cacheEntry)
        }
    }

    init {
        // Volley's cache is turned off, so each load fetches the codes from the network.
        setShouldCache(false)
        val context = SyvanexApplication.appContext
        RequestQueueHolder.getInstance().addToRequestQueue(this)
    }
}
