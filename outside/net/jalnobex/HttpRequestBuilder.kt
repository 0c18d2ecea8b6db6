/*
 * Holds the mutable parts of a request (URL builder, method, headers, body, execution context,
 * attributes) and turns them into an HttpRequestData through build. takeFrom copies another
 * builder's state into this one field by field. The URL parameters go through a separate container
 * instead of being assigned straight from the source. Build accepts only a body that is an E9.e_2.
 */
package net.jalnobex

import B9.B_2
import B9.I_2
import B9.m_2
import B9.n_2
import B9.r_2
import B9.s_2
import N9.h_2
import hb.o0_2

public class HttpRequestBuilder  : r_2 {

    /**
     * A URL builder
     */
    public val url: B_2 = B_2()

    /**
     * Request HTTP method
     */
    public var method: s_2 = s_2.b

    /**
     * Instance to build the request headers
     */
    public val headers: m_2 = m_2()

    /**
     * Request body
     */
    public var body: Any = A9.c_2.a

    /**
     * Request execution context
     */
    public var executionContext: o0_2 = g9.f_2.d()

    /**
     * A map of attributes for additional associated data
     */
    public val attributes: h_2 = com.bumptech.glide.d_2.a()

    /**
     * Builds instance of [HttpRequestData]
     */
    public fun build(): HttpRequestData {
        val url = this.url.b()
        val method = this.method
        val headers = n_2(this.headers.b)
        // Any body that is not an E9.e_2 makes build throw IllegalStateException, with the
        // offending value in the message.
        val body = when (val content = this.body) {
            is E9.e_2 -> content
            else -> error("No request transformation found: $content")
        }
        val executionContext = this.executionContext
        val attributes = this.attributes
        return HttpRequestData(url, method, headers, body, executionContext, attributes)
    }

    /**
     * A non-null value is stored under typeInfo, and null removes that entry, so null is never
     * stored for the key.
     */
    public fun setAttributeEntry(value: S9.a_2?) {
        if (value != null) {
            attributes.d(typeInfo, value)
        } else {
            attributes.b().remove(typeInfo)
        }
    }
    /**
     * Copy this builder shallowly from an other `builder`
     */
    public fun takeFrom(builder: HttpRequestBuilder) {
        // Method, body and execution context are assigned by reference, so the body object is
        // shared with the source builder.
        executionContext = builder.executionContext

        method = builder.method
        body = builder.body
        // A null typeInfo attribute in the source removes any existing entry here, before the bulk
        // attribute copy at the end.
        setAttributeEntry(builder.attributes.c(typeInfo) as S9.a_2?)

        // URL fields are written into this builder's existing url instance, because url is a val
        // and cannot be replaced.
        val target = url
        val source = builder.url
        target.a = source.a
        target.c(source.b)
        target.c = source.c
        target.h = source.h
        target.e = source.e
        target.f = source.f
        val parameters = com.bumptech.glide.e_2.D()
        com.bumptech.glide.d_2.x(parameters, source.i)
        target.i = parameters
        target.j = I_2(parameters)
        target.g = source.g
        target.d = source.d
        target.h = target.h

        // Headers and attributes are merged in last, from the source builder.
        com.bumptech.glide.d_2.x(headers, builder.headers)
        com.bumptech.glide.d_2.r0(attributes, builder.attributes)
    }

}
