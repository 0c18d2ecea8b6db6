package app.inject

import app.callbacks.DispatchingCallback
import app.listeners.ResponseCallback
import app.network.ApiHeaders

class LogRequest : x3.j_2 {
    /**
     * Mode 1 posts to the fixed logging endpoint with plain JSON headers; mode 0 uses the given
     * URL with the shared API headers.
     */
    constructor(body: String, listener: ResponseCallback, errorListener: DispatchingCallback) : super(
        "https://api.service.example/logging/v4/log", listener, errorListener
    ) {
        this.mode = 1
        this.body = body
    }

    constructor(param: String, body: String) : super(param, null, null) {
        this.mode = 0
        this.body = body
    }

    val body: String
    val mode: Int

    /**
     * Both modes send the body as UTF-8 bytes.
     */
    override fun e(): ByteArray {
        when (mode) {
            0 -> {
                return body.toByteArray(Charsets.UTF_8)
            }
            else -> {
                return body.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Matches the JSON body in either mode.
     */
    override fun f(): String? {
        return "application/json"
    }

    override fun h(): Map<String, String> {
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
