/*
 * Volley request that posts a like reaction to the given URL and reports the outcome through a
 * continuation. Building it applies a TimeoutRetryPolicy, turns caching off and adds it to the
 * shared queue. The queue later calls getHeaders and getBody to send it, parseNetworkResponse to
 * turn the status into a result, and deliverResponse to resume the caller with true; failures go
 * to the ErrorResponseListener made with 3.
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
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import com.android.volley.toolbox.HttpHeaderParser
import java.nio.charset.Charset
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError

class LikeRequest(
    blogReactUrl: String,
    private val continuation: Continuation<Boolean>
) : Request<Boolean>(
    Method.POST, blogReactUrl,
    ErrorResponseListener(3, continuation)
    ), KoinComponent {
    /**
     * Declared above init, so it is already set when the request is queued.
     */
    private val reactionType="like"
    init {
        setRetryPolicy(K0_2(60000))
        setShouldCache(false)
        val context: Context = SyvanexApplication.context
        // Queues itself as soon as it is built
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun deliverResponse(response: Boolean) {
        continuation.resume(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Boolean> {
        when(response.statusCode){
            // Only 201 counts as success; any other status, including 200, becomes an error.
            201 ->{
                    return Response.success(
                        true,
                        HttpHeaderParser.parseCacheHeaders(response)
                    )


            }
            else -> {
                Log.d("BINGO", "Create Reaction! ${response.statusCode}")
                return  Response.error(VolleyError("Unable to retrieve Blog Post data"))
            }
        }
    }
    override fun getHeaders(): MutableMap<String, String> {
        // Accept and Content-Type are put after the auth headers, replacing any entries with those
        // names.
        val 헤더 = ApiHeaders.buildHeaders(withAuth = true).apply {
            put("Accept","application/json")
            put("Content-Type", "application/json")
        }
      return 헤더
    }
    override fun getBody(): ByteArray {
        val jsonObject=JSONObject()
        // The body sent is {"reactionType":"like"} encoded as UTF-8.
        jsonObject.put("reactionType", reactionType)
        val body=jsonObject.toString()
        return body.toByteArray(Charset.forName("utf-8"))
    }

}
