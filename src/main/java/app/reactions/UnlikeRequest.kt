/*
 * Volley DELETE request that removes the reaction at the given URL and resumes a continuation when
 * it succeeds. Construction sets a TimeoutRetryPolicy, disables caching and enqueues the request
 * straight away; failures go to the ErrorResponseListener built with 4. No body is sent, only the
 * auth headers plus JSON Accept and Content-Type.
 */
package app.reactions

import app.policy.TimeoutRetryPolicy as K0_2
import com.android.volley.Response
import android.content.Context
import android.util.Log
import app.game.ErrorResponseListener
import app.network.ApiHeaders
import app.requests.RequestQueueSingleton
import com.syvanex.SyvanexApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.koin.core.component.KoinComponent
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError

class UnlikeRequest(
    blogReactUrl: String,
    private val continuation: Continuation<Boolean>
) : Request<Boolean>(
    Method.DELETE, blogReactUrl,
    ErrorResponseListener(4, continuation)
    ), KoinComponent {
    init {
        setRetryPolicy(K0_2(60000))
        setShouldCache(false)
        val context: Context = SyvanexApplication.context
        // Queues itself as soon as it is built
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }
    override fun deliverResponse(response: Boolean) {
        // Resumes with a literal true rather than the parsed value, which is also true.
        continuation.resume(true)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Boolean> {
        when(response.statusCode){
            // 204 No Content is the only success status, so a 200 from the server is treated as a
            // failure.
            204 ->{

                    return Response.success(
                        true,
                        HttpHeaderParser.parseCacheHeaders(response)
                    )

            }
            else -> {
                Log.d("BINGO", "Delete Reaction! ${response.statusCode}")
                return  Response.error(VolleyError("Unable to retrieve Blog Post data"))
            }
        }
    }
    override fun getHeaders(): MutableMap<String, String> {
        val 헤더 = ApiHeaders.buildHeaders(withAuth = true).apply {
            put("Accept","application/json")
            put("Content-Type", "application/json")
        }
        return 헤더
    }

}
