package app.login.handlers

import app.ui2.SessionSource
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Coroutine support for session resume
 */
suspend fun resumeSessionCoroutine(): JSONObject {
    // Constructing the request enqueues it, and deliverResponse resumes this suspension.
    return suspendCoroutine { continuation ->
        SessionResumeRequest(SessionSource.canResumeUrl(), continuation)
    }
}
