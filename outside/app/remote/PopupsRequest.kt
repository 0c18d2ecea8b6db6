package app.remote

import android.content.Context
import app.network.ApiHeaders
import com.syvanex.SyvanexApplication
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.text.Charsets
import networking.RequestQueueManager
import org.json.JSONObject

/***
 * Retrieves all the pop up's
 */
internal class PopupsRequest(
    popupsRequestUrl: String,
    val continuation: Continuation<JSONObject?>
) : w3.k_2<JSONObject>(0, popupsRequestUrl, { continuation.resume(null) }), Xb.a_2 {

    // Constructing this class enqueues it. Null reaches the continuation only through the error
    // callback.
    init {
        H = false
        val context: Context = SyvanexApplication.appContext
        RequestQueueManager.getInstance().addToRequestQueue(this)
    }

    override fun h(): Map<String, String> = ApiHeaders.buildHeaders(true).apply {
        this["Accept"] = "application/json"
        this["Content-Type"] = "application/json"
    }

    // A null body or unparsable JSON yields an empty JSONObject instead of an error, so callers
    // receive {} on the success path.
    override fun n(response: w3.i_2?): T2.d_2<JSONObject> {
        return runCatching {
            val json = response?.b?.let { JSONObject(String(it, Charsets.UTF_8)) } ?: JSONObject()
            T2.d_2(json, null)
        }.getOrElse {
            T2.d_2(JSONObject(), null)
        }
    }

    override fun c(response: JSONObject) {
        continuation.resume(response)
    }

    override fun getKoin(): Wb.a_2 = u7.l_2.D()

}
