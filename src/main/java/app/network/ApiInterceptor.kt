package app.network

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the app's API headers (tenant, device, app version; no credentials) to every API request. */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in ApiHeaders.buildHeaders(false)) {
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
