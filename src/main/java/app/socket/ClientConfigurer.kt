/*
 * Configures an HTTP client for WebSocket use: one instance with mode 0 installs WebSockets and a
 * response validator whose setup block is a second instance with mode 1, which adds a response
 * check that does nothing.
 */
package app.socket

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.websocket.WebSockets

class ClientConfigurer(private val owner: ConnectionTracker, private val fd: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        // The cast on each branch must match fd; passing the wrong receiver type for the mode
        // throws ClassCastException.
        when (fd) {
            0 -> (receiver as HttpClientConfig<*>).apply {
                install(WebSockets)
                // This builds a new configurer with the same owner and fd 1, so the else branch
                // below runs against the validator config.
                HttpResponseValidator(ClientConfigurer(owner, 1))
            }
            else -> (receiver as HttpCallValidatorConfig).validateResponse { response -> }
        }
    }
}
