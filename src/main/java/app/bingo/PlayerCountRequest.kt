/*
 * A Volley GET request that enqueues itself as soon as it is constructed and hands its outcome to
 * a coroutine continuation. On success the caller receives the parsed JSON object; on any error,
 * including an empty body, the error listener resumes it with null.
 */
package app.bingo

import app.policy.TimeoutRetryPolicy as K0_2
import android.content.Context
import android.util.Log
import app.network.ApiHeaders
import app.requests.RequestQueueSingleton as VolleyQueue
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.syvanex.SyvanexApplication
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.text.Charsets

class PlayerCountRequest(
  bigBingoEngineUrl: String,
  private val continuation: Continuation<JSONObject?>
) : Request<JSONObject>(
  Request.Method.GET,
  bigBingoEngineUrl,
  Response.ErrorListener { continuation.resume(null) }
) {

  init {
    setRetryPolicy(K0_2(60000))
    // Caching is off, so every fetch reaches the network.
    setShouldCache(false)
    val appContext: Context? = SyvanexApplication.appContext
    VolleyQueue.getInstance().addToRequestQueue(this)
  }

  override fun getHeaders(): MutableMap<String?, String?> {
    // Starts from a copy of the shared API headers, then sets JSON Accept and Content-Type,
    // replacing any existing values for those keys.
    val headers: HashMap<String?, String?> =
      HashMap(ApiHeaders.buildHeaders(true))
    headers.put("Accept", "application/json")
    headers.put("Content-Type", "application/json")
    return headers
  }

  override protected fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
    val jsonString = String(
      response.data.let {
        // An empty body becomes a VolleyError, which reaches the error listener and resumes the
        // caller with null.
        if (it.isEmpty()) {
          Log.d("BINGO", "PlayerCount Request! " + response.statusCode)
          return Response.error(VolleyError("Unable to retrieve Player Count"))
        } else {
          it
        }
      },
      Charsets.UTF_8
    )
    return Response.success(
      JSONObject(jsonString),
      HttpHeaderParser.parseCacheHeaders(response)
    )
  }

  override protected fun deliverResponse(response: JSONObject) {
    continuation.resumeWith(Result.success(response))
  }
}
