/*
 * Builds an image composition in a retry loop that runs until the state reports loaded. Each pass
 * normalizes the API and CDN bases and the extension, then stores the result and completes the
 * state's deferred unless it has already completed. A thrown error is counted and handed to
 * onRetry, which decides whether another pass runs; if the state never completed, it fails with
 * the last error.
 */
package app.preload

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.text.endsWith
import kotlin.text.startsWith

internal suspend fun retryAndLoad(
    onRetry: suspend (retries: Int, apiError: Throwable) -> Boolean,
    context: Context,
    loader: ImageLoader,
    foldersApi: String?,
    foldersCdn: String?,
    folders: String,
    url: String,
    stateHolder: MutableState<ImageState>
) {
    var retriesAttempt = 0
    var lastApiError: Throwable? = null
    // The first pass skips onRetry, while later passes need onRetry to return true; lastApiError
    // is non-null by then because the count only grows in the catch.
    while (!stateHolder.value.loaded.value &&
        (retriesAttempt == 0 || onRetry(retriesAttempt, lastApiError!!))
    ) {
        try {
            // Null or blank gives null, and a missing trailing slash is added, e.g. "img" becomes
            // "img/".
            val apiVal = foldersApi?.takeIf { it.isNotBlank() }?.let { if (it.endsWith('/')) it else "$it/" }
            val cdnVal = foldersCdn?.takeIf { it.isNotBlank() }?.let { if (it.endsWith('/')) it else "$it/" }
            // A blank value or one starting with "." is kept as is; otherwise a dot is prepended,
            // e.g. "webp" becomes ".webp".
            val extLocal = folders.takeIf { it.isBlank() || it.startsWith(".") }.takeIf { it != null }?.let{ it } ?: ".".plus(folders)
            val composition = com.bumptech.glide.d_2.u(context, loader, apiVal, cdnVal, extLocal, url)
            val state = stateHolder.value
            // Only the first loaded result is stored.
            synchronized(state) {
                if (!state.completed.value) {
                    state.composition.value = composition
                    state.deferred.complete(composition)
                }
            }
        } catch (t: Throwable) {
            lastApiError = t
            retriesAttempt++
        }
    }
    // Fails the state only when nothing completed and at least one pass threw.
    if (!stateHolder.value.completed.value && lastApiError != null) {
        stateHolder.value.fail(lastApiError)
    }
}
