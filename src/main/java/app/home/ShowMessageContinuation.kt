/*
 * When pending is set, navigates to the avatarUrl and resumes from the onDone callback; otherwise
 * it resumes immediately.
 */
package app.home

import app.ui.UiHelpers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Shows pending common message content if any.
 */
suspend fun HomeFragmentBase.showMessageIfPending() = suspendCoroutine<Unit> { continuation ->
    if (getViewModel().pending) {
        UiHelpers.navigateTo(getViewModel().avatarUrl, onDone = { continuation.resume(Unit) })
    } else {
        continuation.resume(Unit)
    }
}
