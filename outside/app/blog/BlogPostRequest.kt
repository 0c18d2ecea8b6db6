package app.blog

import O.K0_2
import android.content.Context
import android.util.Log
import com.syvanex.SyvanexApplication
import headers.RequestHeaders
import listeners.ContinuationErrorListener
import network.RequestQueueManager
import org.json.JSONArray
import u7.l_2
import w3.k_2
import w3.o_2

/**
 * Constructing this enqueues it at once through RequestQueueManager. The parsed array resumes the
 * continuation in c, and failures go to ContinuationErrorListener with the same continuation.
 */
class BlogPostRequest(
    blogPostUrl: String,
    continuation: Na.c_2
) : k_2<JSONArray>(
    0,
    blogPostUrl,
    ContinuationErrorListener(2, continuation)
), Xb.a_2 {

    val continuation: Na.a_2 = continuation

    init {
        J = K0_2(60000)
        H = false
        @Suppress("UNUSED_VARIABLE")
        val context: Context = SyvanexApplication.appContext
        RequestQueueManager.getInstance().addToRequestQueue(this)
    }

    override fun c(response: JSONArray) {
        continuation.resumeWith(response)
    }

    override fun getKoin(): Wb.a_2 {
        return l_2.D()
    }

    /**
     * Accept and Content-Type are set after create(true), so they replace any values it put under
     * those keys.
     */
    override fun h(): Map<String, String> {
        val headers = RequestHeaders.create(true)
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        return headers
    }

    override fun n(response: w3.i_2): T2.d_2<JSONArray> {
        val data = response.b
        // A zero-length body becomes an error result with a fixed message, and response.a is
        // logged under the BINGO tag.
        if (data != null && data.size == 0) {
            Log.d("BINGO", "Blog Post Request! " + response.a)
            return T2.d_2(o_2("Unable to retrieve Blog Post data"))
        }
        // Parse the JSON array response
        val jsonString = String(data, Charsets.UTF_8)
        // JSONArray throws JSONException when the text is not a top-level JSON array, for example
        // an object.
        val jsonArray = JSONArray(jsonString)
        val cacheEntry = s5.b_2.D(response)
        return T2.d_2(jsonArray, cacheEntry)
    }
}
