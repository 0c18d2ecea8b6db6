package app.home

import com.syvanex.R
import app.ui.UiHelpers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Shows the accept-terms prompt when required and resumes once it is done.
 */
suspend fun HomeFragmentBase.acceptTermsIfNeeded() = suspendCoroutine<Unit> { continuation ->
    if (getProfile().loading) {
        val prompt = getString(R.string.accept_terms)
        // The caller resumes only when navigateTo invokes onDone; until then it stays suspended.
        UiHelpers.navigateTo(prompt, onDone = { continuation.resume(Unit) })
    } else {
        continuation.resume(Unit)
    }
}
