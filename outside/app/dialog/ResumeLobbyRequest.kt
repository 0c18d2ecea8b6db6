/*
 * Builds a Volley POST that asks the lobby-resume endpoint for state and hands the decoded JSON
 * back to a suspended coroutine. getBody assembles the payload from the injected CounterState and
 * getHeaders marks it as JSON. parseNetworkResponse decodes the reply, and deliverResponse resumes
 * the continuation with success. Failures go to the ErrorResponseListener built from the same
 * continuation.
 */
package app.dialog

import android.os.Build
import android.util.Log
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.syvanex.SyvanexApplication
import events.EventHub
import login2.CounterState
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import policy.BaseRequest
import java.nio.charset.Charset
import kotlin.math.min

internal class ResumeLobbyRequest(
    lobbyResumeUrl: String,
    private val continuation: kotlin.coroutines.Continuation<Any?>
) : Request<JSONObject>(
    Method.POST,
    lobbyResumeUrl,
    ErrorResponseListener<JSONObject?>(continuation)
), KoinComponent {

    /**
     * Injected lazily through Koin, so CounterState is resolved on first access in getBody, not at
     * construction.
     */
    private val userInfo: Lazy<CounterState> = inject()

    init {
        setShouldCache(false)
        setRetryPolicy(BaseRequest(60_000))
        SyvanexApplication.appContext
        EventHub.getInstance().register(this)
    }

    override fun deliverResponse(response: JSONObject) {
        continuation.resumeWith(Result.success(response))
    }

    override fun getBody(): ByteArray? {
        val user = JSONObject()
        user.put("UserId", userInfo.value.count.getUserId())
        user.put("CrossCheck", userInfo.value.pageIndex)
        user.put("RequestType", "Resume")
        val productVersion: String = Build.VERSION.RELEASE
        val number: Int
        if (com.bumptech.glide.c_2.e0()) {
            number = 71
        } else {
            number = 61
        }
        // ClientTypeId is the number followed by at most four characters of the OS release with
        // dots removed; for example 61 with release 13.1.2 gives "61" + "1312" = "611312", and
        // release 9 gives "619".
        user.put("ClientTypeId", "${number.toString()}${productVersion.replace(".", "").subSequence(0, min(4, productVersion.replace(".", "").length))}")
        val charset: Charset = Charset.forName("utf-8")
        val bytes: ByteArray = user.toString().toByteArray(charset)
        return bytes
    }

    override fun getHeaders(): MutableMap<String, String>? {
        val headers = ApiHeaders.buildHeaders(true)
        headers.put("Accept", "application/json")
        headers.put("Content-Type", "application/json")
        return headers
    }

    /**
     * @param response Response from the network
     * @return The parsed response
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        // An empty body is reported as an error, with the status code logged, instead of being
        // parsed as JSON.
        if (response.data != null && response.data.isEmpty()) {
            Log.d("BINGO", "Resume Request Response! ${response.statusCode}")
            return Response.error(VolleyError("Unable to retrieve Resume data"))
        }
        return Response.success(
            JSONObject(String(response.data, Charsets.UTF_8)),
            HttpHeaderParser.parseCacheHeaders(response)
        )
    }
}
