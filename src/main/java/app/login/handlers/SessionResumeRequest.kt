/*
 * Posts a session resumption id as JSON and resumes a suspended coroutine with the reply, the same
 * way the login request does but with its own body, headers and status rule. Creating the object
 * enqueues it at once with a TimeoutRetryPolicy(60000). Volley then builds the headers and body,
 * parses the reply, and resumes the continuation in deliverResponse. Errors reach the
 * ErrorResponseListener, which holds the same continuation.
 */
package app.login.handlers

import com.android.volley.Response as ParsedResponse
import android.content.Context
import android.os.Build
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import com.android.volley.toolbox.HttpHeaderParser as HeaderParser
import com.syvanex.SyvanexApplication
import login2.ProfileSession
import org.json.JSONObject
import app.requests.RequestQueueSingleton
import app.policy.TimeoutRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.koin.core.context.GlobalContext

/**
 * Session resume request: posts the session resumption id and resumes [continuation] with the parsed JSON response.
 * Any status other than 200 is logged and yields an empty JSON object.
 */
class SessionResumeRequest(
    canResumeUrl: String,
    private val continuation: Continuation<JSONObject>
) : Request<JSONObject>(1, canResumeUrl, ErrorResponseListener(13, continuation)) {

    init {
        retryPolicy = TimeoutRetryPolicy(60000)
        val context: Context = SyvanexApplication.appContext!!
        // Enqueued as soon as it is created
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun parseNetworkResponse(response: NetworkResponse?): ParsedResponse<JSONObject> {
        val statusCode = response!!.statusCode
        // Only status 200 carries a body to parse
        if (statusCode == 200) {
            if (response.data.isNotEmpty()) {
                return ParsedResponse.success(JSONObject(String(response.data, Charsets.UTF_8)), HeaderParser.parseCacheHeaders(response))
            }
        }
        // Reached both for a non-200 status and for a 200 with an empty body, so both are logged
        // as failures with their status code.
        android.util.Log.d("BINGO", "LOGIN FAILED! $statusCode")
        return ParsedResponse.success(JSONObject("{}"), HeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: JSONObject) {
        continuation.resume(response)
    }

    override fun getBody(): ByteArray {
        val jsonBody = JSONObject().apply {
            // Looked up from Koin on each getBody call, so the id sent is the ProfileSession's
            // displayName at send time, not at construction.
            val profileSession = GlobalContext.get().get<ProfileSession>()
            put("SessionResumptionAuthId", profileSession.displayName)
            put("Source", "App")
            put("DeviceOSVersion", Build.VERSION.RELEASE)
        }
        return jsonBody.toString().toByteArray(Charset.forName("utf-8"))
    }

    override fun getHeaders(): MutableMap<String, String> {
        // Passes true to buildHeaders where the login request passes false, and Accept and
        // Content-Type then overwrite any values it returned for those keys.
        return ApiHeaders.buildHeaders(true).apply {
            put("Accept", "application/json")
            put("Content-Type", "application/json")
        }
    }
}
