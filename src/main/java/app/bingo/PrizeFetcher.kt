/*
 * Loads the current prize into prizeState, suspending on a PlayerCountRequest against the profile
 * environment's engine URL.
 */
package app.bingo

import login2.ProfileSession
import org.json.JSONObject
import androidx.compose.runtime.MutableIntState
import org.koin.core.context.GlobalContext
import kotlin.coroutines.suspendCoroutine

class PrizeFetcher(private val prizeState: MutableIntState) {

  suspend fun fetch() {
    // A nonzero value counts as already fetched, so a stored 0 triggers another request on the
    // next call.
    if (prizeState.intValue != 0) {
      return
    }
    val profileSession = GlobalContext.get().get<ProfileSession>()
    val request =
      profileSession.getProfile().environment
        .bigBingoEngineUrl()
    val data: JSONObject? = request.let {
      suspendCoroutine { continuation ->
        PlayerCountRequest(it, continuation)
      }
    }
    // A null result or a missing "data" object leaves prizeState untouched, while a missing prize
    // writes 0.
    if (data != null && data.has("data")) {
      prizeState.intValue = data
        .getJSONObject("data")
        .optInt("prize", 0)
    }
  }
}
