/*
 * Runs callGenericAPI on the connection as a suspending step and stores its return value in the
 * shared Ref holder for the caller to read.
 */
package app.bridge

import kotlin.jvm.internal.Ref

internal suspend fun runGenericApiCall(
    owner: WebAppConnection,
    result: Ref.ObjectRef<Any?>,
    endpoint: String,
    method: String,
    jsonBody: String,
    responseFormat: String,
) {
    result.element = owner.callGenericAPI(
        endpoint,
        method,
        jsonBody,
        responseFormat
    )
}
