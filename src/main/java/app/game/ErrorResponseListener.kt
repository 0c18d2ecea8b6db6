/*
 * Turns a failed Volley request into a normal result for a suspended caller, so the coroutine
 * resumes with a fallback value instead of an exception. The integer type picks that value: null,
 * false, 0, a pair, the parsed error body, an empty JSONObject, or an empty string for any
 * unlisted type. The caller's continuation must expect the value its type produces.
 */
package app.game

import kotlin.coroutines.Continuation
import com.android.volley.Response.ErrorListener
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject

class ErrorResponseListener(
    val type: Int,
    continuation: Continuation<*>,
) : ErrorListener {
    // Each caller's continuation takes the value its type resumes with.
    @Suppress("UNCHECKED_CAST")
    val continuation = continuation as Continuation<Any?>

    override fun onErrorResponse(volleyError: VolleyError?) {
        when (type) {
            0, 1, 2, 6, 7, 8, 10, 13 -> continuation.resumeWith(Result.success(null))

            3, 4, 14 -> continuation.resumeWith(Result.success(false))
            5 -> continuation.resumeWith(Result.success(0))
            9 -> continuation.resumeWith(Result.success(Pair(false, volleyError!!.networkResponse.statusCode)))
            11 -> {
                // With no network response, such as a timeout, the status defaults to 404, giving
                // (404, cause).
                val pair = Pair(volleyError!!.networkResponse?.statusCode ?: 404, volleyError.cause)
                continuation.resumeWith(Result.success(pair))
            }

            // The error body is decoded as UTF-8. A non-empty body that parses resumes with that
            // JSONObject; an empty or unparsable body resumes with null.
            12 -> {
                var data = ""
                val bytes = volleyError!!.networkResponse?.data
                if (bytes != null) {
                    data = String(bytes, Charsets.UTF_8)
                }

                when {
                    data.isNotEmpty() -> try {
                        continuation.resumeWith(Result.success(JSONObject(data)))
                    } catch (e: JSONException) {
                        continuation.resumeWith(Result.success(null))
                    }

                    else -> continuation.resumeWith(Result.success(null))
                }
            }

            15 -> continuation.resumeWith(Result.success(JSONObject()))
            else -> continuation.resumeWith(Result.success(""))
        }
    }
}
