package app.network

import app.requests.RequestQueueSingleton
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * An HTTP call a game page asks the app to make: [method] ("GET", "POST", "PUT", "DELETE" …),
 * [headersJson] a JSON object of header names and values, [body] sent as it is. Creating it
 * enqueues it; [continuation] resumes with the response body, or with "" when the call fails.
 */
class GenericApiRequest(
    url: String,
    private val headersJson: String,
    private val body: String,
    method: String,
    private val continuation: Continuation<String>,
) : Request<String>(methodCode(method), url, Response.ErrorListener { continuation.resumeWith(Result.success("")) }) {

    init {
        setShouldCache(false)
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        if (headersJson.isNotEmpty()) {
            val json = JSONObject(headersJson)
            for (key in json.keys()) headers[key] = json.get(key).toString()
        }
        return headers
    }

    override fun getBody(): ByteArray? = if (body.isEmpty()) null else body.toByteArray(Charsets.UTF_8)

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
        Response.success(String(response.data ?: ByteArray(0), Charsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: String) {
        continuation.resumeWith(Result.success(response))
    }

    companion object {
        private fun methodCode(method: String): Int = when (method.uppercase()) {
            "POST" -> Method.POST
            "PUT" -> Method.PUT
            "DELETE" -> Method.DELETE
            "PATCH" -> Method.PATCH
            "HEAD" -> Method.HEAD
            "OPTIONS" -> Method.OPTIONS
            else -> Method.GET
        }
    }
}
