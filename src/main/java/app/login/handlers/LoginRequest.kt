/*
 * Sends a POST (Volley method 1) carrying the username and password as JSON and hands the reply to
 * a suspended coroutine. Creating the object is the whole call: init sets a
 * TimeoutRetryPolicy(60000) and enqueues the request on the shared queue. Volley then builds the
 * request from getHeaders and getBody, turns the reply into JSON in parseNetworkResponse, and
 * passes it to deliverResponse, which resumes the continuation. Errors go to the
 * ErrorResponseListener built with the same continuation.
 */
package app.login.handlers

import com.android.volley.Response as ParsedResponse
import android.content.Context
import android.os.Build
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import com.android.volley.toolbox.HttpHeaderParser as HeaderParser
import com.syvanex.SyvanexApplication
import org.json.JSONObject
import app.requests.RequestQueueSingleton
import app.policy.TimeoutRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Login request: posts the credentials and resumes [continuation] with the parsed JSON response.
 * Status codes 200 and 455 have their body parsed; any other status yields an empty JSON object.
 */
class LoginRequest(
    loginUrl: String,
    private val username: String,
    private val password: String,
    private val continuation: Continuation<JSONObject>
) : Request<JSONObject>(1, loginUrl, ErrorResponseListener(12, continuation)) {

    init {
        retryPolicy = TimeoutRetryPolicy(60000)
        // The non-null assertion throws if the application context is still null, so construction
        // fails before the request is enqueued.
        val context: Context = SyvanexApplication.appContext!!
        // Enqueued as soon as it is created
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): ParsedResponse<JSONObject> {
        val statusCode = response!!.statusCode
        // Both 200 and 455 carry a body to parse
        if (statusCode == 200 || statusCode == 455) {
            // A 200 or 455 with an empty body falls through to the empty object below, and a body
            // that is not a JSON object makes the JSONObject constructor throw.
            if (response.data.isNotEmpty()) {
                return ParsedResponse.success(JSONObject(String(response.data, Charsets.UTF_8)), HeaderParser.parseCacheHeaders(response))
            }
        }
        return ParsedResponse.success(JSONObject("{}"), HeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: JSONObject) {
        // Resumes the coroutine suspended in suspendCoroutine, and a continuation may be resumed
        // only once.
        continuation.resume(response)
    }

    override fun getBody(): ByteArray {
        val jsonBody = JSONObject().apply {
            put("LoginCredential", username)
            put("Password", password)
            put("Source", "App")
            put("DeviceOSVersion", Build.VERSION.RELEASE)
        }
        return jsonBody.toString().toByteArray(Charset.forName("utf-8"))
    }

    override fun getHeaders(): MutableMap<String, String> {
        return ApiHeaders.buildHeaders(false).apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json")
        }
    }
}
