/*
 * Builds a multipart/form-data POST (Volley method 1) that carries raw file bytes, and links
 * Volley's callbacks to a suspended coroutine. Construction alone sends it: init sets
 * TimeoutRetryPolicy(60000), turns off caching and adds the request to the shared queue. A parsed
 * response becomes (true, statusCode); an error becomes (false, code).
 */
package app.upload

import app.game.ErrorResponseListener
import app.network.ApiHeaders
import app.policy.TimeoutRetryPolicy
import app.requests.RequestQueueSingleton
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.syvanex.SyvanexApplication
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Building an instance queues it (see init); the continuation is resumed by deliverResponse() with
 * the parsed Pair or by deliverError() on error.
 */
class DocumentUploadRequest(idUrl: String, val continuation: Continuation<Any?>,
                            val imageBytes: ByteArray, val format: String) : Request<Any?>(
    1,
    idUrl, ErrorResponseListener(9, continuation)) {

    /**
     * One random boundary per request; the header in getHeaders() and the body in getBody() must use this same
     * value.
     */
    val boundary = "Boundary-" + UUID.randomUUID()

    /**
     * buildHeaders(true) supplies the base map, and the Content-Type set here overrides any value
     * it held. That header must name the same boundary that getBody writes.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = ApiHeaders.buildHeaders(true)
        headers["Content-Type"] = "multipart/form-data; boundary=$boundary"
        headers["Accept"] = "*/*"
        headers["Cache-control"] = "no-cache"
        return headers
    }

    override fun getBody(): ByteArray {
        // A fresh UUID on every call, so each body build gets a new file name. For example, format
        // ".jpg" yields "iddocument-<uuid>.jpg".
        val umacNonce = UUID.randomUUID().toString()
        val fileName = "iddocument-$umacNonce$format"

        // Three parts follow: the Filename text field, the Filedata file bytes, and an Upload
        // field. The body ends with the boundary followed by "--".
        var postData = ByteArray(0)

        val textEncoding = Charsets.UTF_8

        postData += "--$boundary\r\n".toByteArray(textEncoding)
        postData += "Content-Disposition: form-data; name=\"Filename\"\r\n\r\n".toByteArray(textEncoding)
        postData += "$fileName\r\n".toByteArray(textEncoding)

        postData += "--$boundary\r\n".toByteArray(textEncoding)
        postData += "Content-Disposition: form-data; name=\"Filedata\"; filename=\"$fileName\"\r\n".toByteArray(textEncoding)
        postData += "Content-Type: application/octet-stream\r\n\r\n".toByteArray(textEncoding)
        postData += imageBytes
        postData += "\r\n".toByteArray(textEncoding)

        postData += "--$boundary\r\n".toByteArray(textEncoding)
        postData += "Content-Disposition: form-data; name=\"Upload\"\r\n\r\n".toByteArray(textEncoding)
        postData += "Submit Query\r\n".toByteArray(textEncoding)
        postData += "--$boundary--\r\n".toByteArray(textEncoding)

        return postData
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Any?> {
        // Any response that reaches parsing is reported as true with its status code; the body is
        // not read.
        return Response.success(Pair<Boolean, Int>(true, response.statusCode), HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverError(volleyError: VolleyError?) {
        // Code is 0 when there is no error or it has no network response.
        val minus1 = Pair<Boolean, Int>(false, volleyError?.networkResponse?.statusCode ?: 0)
        continuation.resume(minus1)
    }

    /**
     * The cast holds because parseNetworkResponse only produces Pair<Boolean, Int>.
     */
    override fun deliverResponse(response: Any?) {
        @Suppress("UNCHECKED_CAST")
        continuation.resume(response as Pair<Boolean, Int>)
    }

    /**
     * Runs after the property initializers above, so boundary is already set before the queue can
     * call getHeaders or getBody.
     */
    init {
        setRetryPolicy(TimeoutRetryPolicy(60000))
        setShouldCache(false)
        SyvanexApplication.appContext
        RequestQueueSingleton.getInstance().addToRequestQueue(this)
    }
}
