/*
 * Builds a Volley POST request with a JSON string body sent as UTF-8, in one of two modes. Mode 1
 * targets the fixed logging endpoint with the given listeners. Mode 0 targets a caller-given URL
 * and has no listeners.
 */
package app.inject

import app.callbacks.DispatchingCallback
import app.network.ApiHeaders
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class LogRequest : StringRequest {
    constructor(body: String, listener: Response.Listener<String>, errorListener: DispatchingCallback) : super(
        Method.POST, "https://api.service.example/logging/v4/log", listener, errorListener
    ) {
        // The mode decides which headers getHeaders returns.
        this.mode = 1
        this.body = body
    }

    constructor(param: String, body: String) : super(Method.POST, param, null, null) {
        this.mode = 0
        this.body = body
    }

    val body: String
    val mode: Int

    override fun getBody(): ByteArray {
        when (mode) {
            0 -> {
                return body.toByteArray(Charsets.UTF_8)
            }
            else -> {
                return body.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun getBodyContentType(): String {
        return "application/json"
    }

    /**
     * Mode 0 takes the shared API headers from ApiHeaders.buildHeaders(true); any other mode sends
     * only JSON Accept and Content-Type headers.
     */
    override fun getHeaders(): Map<String, String> {
        when (mode) {
            0 -> {
                return ApiHeaders.buildHeaders(true)
            }
            else -> {
                val h = LinkedHashMap<String, String>()
                h.put("Accept", "application/json")
                h.put("Content-Type", "application/json")
                return h
            }
        }
    }
}
