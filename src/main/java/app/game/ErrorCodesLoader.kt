package app.game

import app.inject.RemoteConfigHelper
import login2.ProfileSession
import org.json.JSONObject
import text.StringUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch

/**
 * Loads the error codes JSON into the message cache and resumes [continuation]
 * with whether the codes could be loaded.
 */
class ErrorCodesLoader(
    private val errorCache: GameErrorMessages,
    private val continuation: Continuation<Boolean>,
) {
    suspend operator fun invoke() {
        // The URL joins the session's CDN URL (getEmail), the error-codes path and the remote
        // config version query, in that order.
        val env = StringUtils.concat((errorCache.lazyDispatcher.value as ProfileSession).getEmail(), "/error-codes.json", (errorCache.lazyKoin.value as RemoteConfigHelper).versionQuery)
        val json = suspendCoroutine<Any?> { requestContinuation ->
            GameErrorsRequest(env, requestContinuation)
        } as JSONObject? ?: run {
            // A failed request resumes with null, so the caller gets false and the cache is left
            // unchanged.
            continuation.resume(false)
            return
        }
        // names() is null for an empty object, so an empty document throws here.
        val names = json.names()!!
        val length = names.length()
        var i = 0
        while (i < length) {
            // Object values are stored as JSONObject; any other value is stored as its string
            // form.
            if (json.optJSONObject(names.getString(i)) != null) {
                errorCache.messageCache.put(names.getString(i), json.getJSONObject(names.getString(i)))
            } else {
                errorCache.messageCache.put(names.getString(i), json.getString(names.getString(i)))
            }
            i++
        }
        continuation.resume(true)
    }
}

/**
 * Loads the game error codes into [GameErrorMessages.messageCache] in the messages' own scope, in
 * the background; the start-up begins it.
 */
fun GameErrorMessages.loadErrorCodes() {
    // Whether they loaded is not awaited: the cache holds them once they have.
    launch { ErrorCodesLoader(this@loadErrorCodes, Continuation(EmptyCoroutineContext) {})() }
}
