/*
 * Wraps the balance fetch in a Volley GET whose result resumes a coroutine continuation, so
 * fetchUserBalance can await it with suspendCoroutine. The request enqueues itself when
 * constructed and sends the shared API headers plus JSON content headers. It turns the raw bytes
 * into a string on HTTP 200 and into null on any other status or on error.
 */
package g8

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.syvanex.SyvanexApplication
import kotlin.coroutines.Continuation
import app.network.ApiHeaders
import org.koin.core.component.KoinComponent
import app.requests.RequestQueueSingleton as RequestQueueHolder

/**
 * Method 0 is Volley's GET. The error listener resumes with a null success rather than an
 * exception, so errors reach the caller as null.
 */
class UserBalanceRequest(userBalanceUrl: String, private val continuation: Continuation<String?>): Request<String?>(0, userBalanceUrl, Response.ErrorListener { continuation.resumeWith(Result.success(null)) }), KoinComponent {
    init {
        setShouldCache(false)
        val context = SyvanexApplication.appContext
        RequestQueueHolder.getInstance().addToRequestQueue(this)
    }

    // Volley calls this on the main thread with the value parseNetworkResponse produced.
    override fun deliverResponse(response: String?) {
        continuation.resumeWith(Result.success(response))
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = ApiHeaders.buildHeaders(true)

        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"

        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
        val httpStatusCode = response!!.statusCode
        val responseBody : String?

        // An empty body is reported as an error instead of a null balance
        if (response.data != null && response.data.isEmpty()){
            Log.d("BINGO", "Balance Request! " + httpStatusCode.toString())

            return Response.error(VolleyError("Unable to retrieve Balance"))
        } else {
            responseBody = if (httpStatusCode == 200) String(response.data, Charsets.UTF_8) else null
        }

        return Response.success(responseBody, HttpHeaderParser.parseCacheHeaders(response))
    }
}
