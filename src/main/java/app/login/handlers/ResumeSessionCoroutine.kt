/*
 * Suspends the caller until a session resume request, sent to the URL returned by ProfileSession's
 * getFullName(), delivers its JSON reply.
 */
package app.login.handlers

import login2.ProfileSession
import org.koin.core.context.GlobalContext
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Coroutine support for session resume
 */
suspend fun resumeSessionCoroutine(): JSONObject {
    return suspendCoroutine { continuation ->
        SessionResumeRequest(GlobalContext.get().get<ProfileSession>().getFullName(), continuation)
    }
}
