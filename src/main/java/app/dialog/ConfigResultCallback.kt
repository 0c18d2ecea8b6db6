package app.dialog

import app.network.ApiHeaders
import app.requests.RequestQueueSingleton
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * GETs the site's client config JSON. Creating it enqueues it; [continuation] resumes with the
 * JSONObject, or with null when the request fails or the body is not JSON.
 */
class ConfigResultCallback(
    configUrl: String,
    private val continuation: Continuation<Any?>,
) : Request<JSONObject?>(Method.GET, configUrl, Response.ErrorListener { continuation.resumeWith(Result.success(null)) }) {

    init {
        setShouldCache(false)
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun getHeaders(): MutableMap<String, String> = ApiHeaders.buildHeaders(true)

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject?> {
        val json = try {
            JSONObject(String(response.data ?: ByteArray(0), Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: JSONObject?) {
        continuation.resumeWith(Result.success(response))
    }
}
