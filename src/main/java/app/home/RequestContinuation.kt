package app.home

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Runs [dispatchThen] when no request was sent and the profile slot is 0, resuming afterwards.
 */
suspend fun HomeFragmentBase.requestIfNeeded() = suspendCoroutine<Unit> { continuation ->
    if (!getViewModel().refreshing && getProfile().attempts == 0) {
        // Both conditions must hold; otherwise the caller resumes immediately without dispatching.
        dispatchThen { continuation.resume(Unit) }
    } else {
        continuation.resume(Unit)
    }
}
