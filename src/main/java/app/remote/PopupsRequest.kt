/*
 * Requests the popups JSON with a Volley GET, which queues itself on construction, and hands the
 * parsed object to a suspended coroutine. Parsing never fails the request: missing data or
 * malformed JSON both deliver an empty JSONObject. Null is passed to the continuation only from
 * the error listener.
 */
package app.remote

import com.android.volley.Response
import com.android.volley.NetworkResponse
import com.android.volley.Request
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import android.content.Context
import app.network.ApiHeaders
import com.syvanex.SyvanexApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.text.Charsets
import app.requests.RequestQueueSingleton
import org.json.JSONObject

/***
 * Retrieves all the pop up's
 */
internal class PopupsRequest(
    popupsRequestUrl: String,
    val continuation: Continuation<JSONObject?>
) : Request<JSONObject>(0, popupsRequestUrl, { continuation.resume(null) }), KoinComponent {

    // Caching is disabled before the request is queued, and queueing here starts the request as
    // soon as the object is constructed.
    init {
        setShouldCache(false)
        val context: Context = SyvanexApplication.appContext!!
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }

    // Accept and Content-Type overwrite any values that buildHeaders set under the same keys.
    override fun getHeaders(): MutableMap<String, String> = ApiHeaders.buildHeaders(true).apply {
        this["Accept"] = "application/json"
        this["Content-Type"] = "application/json"
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        // Any exception thrown while decoding or parsing is turned into a successful response
        // carrying an empty JSONObject.
        return runCatching {
            val json = response.data?.let { JSONObject(String(it, Charsets.UTF_8)) } ?: JSONObject()
            Response.success(json, null)
        }.getOrElse {
            Response.success(JSONObject(), null)
        }
    }

    override fun deliverResponse(response: JSONObject) {
        continuation.resume(response)
    }

    override fun getKoin(): Koin = GlobalContext.get()

}
