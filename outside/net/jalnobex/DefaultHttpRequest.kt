/*
 * Exposes a built HttpRequestData as an HttpRequest bound to a call: request fields are copied
 * from the data once, while the coroutine context is read from the call on each access.
 */
package net.jalnobex

import B9.H_2
import B9.l_2
import B9.s_2
import N9.b_2
import kotlin.coroutines.CoroutineContext

internal class DefaultHttpRequest(
    private val call: q9.c_2,
    data: HttpRequestData
) : HttpRequest {

    override val method: s_2 = data.method
    override val url: H_2 = data.url
    override val body: E9.e_2 = data.body
    override val headers: l_2 = data.headers
    override val attributes: b_2 = data.attributes

    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext
}
