/*
 * Holds a finished request built by HttpRequestBuilder and reads optional capabilities from the
 * map stored in its attributes under s9.g_2.a.
 */
package net.jalnobex

import B9.H_2
import B9.l_2
import B9.n_2
import B9.s_2
import N9.b_2
import N9.h_2
import hb.o0_2
import v9.L_2

public class HttpRequestData(
    public val url: H_2,
    public val method: s_2,
    headers: n_2,
    public val body: E9.e_2,
    public val executionContext: o0_2,
    attributes: h_2
) {

    public val headers: l_2 = headers

    public val attributes: b_2 = attributes

    /**
     * Evaluated once at construction; if there is no map, the result is an empty set.
     */
    public val capabilityKeys: Set<*> = (attributes.c(s9.g_2.a) as Map<*, *>?)?.keys ?: emptySet<Any?>()

    /**
     * Looks the map up again on every call and returns null if the map or its L_2.d entry is
     * absent.
     */
    public fun getCapabilityOrNull(): Any? {

        val capabilities = attributes.c(s9.g_2.a) as Map<*, *>?
        return capabilities?.get(L_2.d)
    }


    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
