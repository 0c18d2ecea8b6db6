/*
 * Volley GET request that reads the like count of a post and hands it to a suspended caller
 * through a continuation. As with the other reaction requests, constructing it sets a
 * TimeoutRetryPolicy, disables caching and queues it at once. parseNetworkResponse extracts the
 * count from the JSON body and deliverResponse resumes the continuation with it, while errors are
 * passed to the ErrorResponseListener made with 5.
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
import kotlin.text.Charsets
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyError

class ReactionCountRequest(
    blogReactUrl: String,
    private val continuation: Continuation<Int>
) : Request<Int>(
    Method.GET, blogReactUrl,
    ErrorResponseListener(5, continuation)
    ), KoinComponent {
    private val reactionType="like"
    init {
        setRetryPolicy(K0_2(60000))
        setShouldCache(false)
        val context: Context = SyvanexApplication.context
        // Queues itself as soon as it is built
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    override fun deliverResponse(response: Int) {
        continuation.resume(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Int> {
        when(response.statusCode){
            200 -> {
                // An empty body on a 200 skips this block and ends in the error below.
                if(response.data==null || response.data.isNotEmpty()){
                    val string=String(response.data,Charsets.UTF_8)
                    // For a body of {"totals":{"like":7}} the result is 7; a missing totals object
                    // or a missing like entry yields 0.
                    val jsonObject=JSONObject(string).optJSONObject("totals")
                    if(jsonObject==null){
                        return Response.success(
                            0,
                            HttpHeaderParser.parseCacheHeaders(response)
                        )
                    }else{
                        return Response.success(
                            jsonObject.optInt(reactionType, 0),
                            HttpHeaderParser.parseCacheHeaders(response)
                        )
                    }
                }
            }
        }

        // Reached for any status other than 200 and for an empty 200 body.
        Log.d("BINGO", "Reaction Count! ${response.statusCode}")
        return  Response.error(VolleyError("Unable to retrieve Blog Post data"))
    }

    override fun getHeaders(): MutableMap<String, String> {
        val 헤더 = ApiHeaders.buildHeaders(withAuth = true).apply {
            put("Accept","application/json")
            put("Content-Type", "application/json")
        }
        return 헤더
    }

}
