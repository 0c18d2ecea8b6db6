/*
 * Suspends until a config request completes, then reads InPlayBonusGame.SkinName from the JSON
 * result and lowercases it. A null result or a missing level returns an empty string. The request
 * path is the profile's primary name followed by the environment's cpPath.
 */
package app.dialog

import org.koin.core.context.GlobalContext as GlobalInjector
import kotlin.coroutines.suspendCoroutine
import login2.ProfileSession
import org.json.JSONObject

class SkinNameFetcher {

    suspend fun fetchSkinName(): String {
        val responseJson = suspendCoroutine<Any?> { continuation ->
            val injector = GlobalInjector.getKoinApplicationOrNull()
                ?: throw IllegalStateException("KoinApplication has not been started")
            val profileSession = injector.koin.get<ProfileSession>()
            // The continuation is passed to ConfigResultCallback, and fetchSkinName stays
            // suspended until it is resumed. A resumed value that is not a JSONObject fails at the
            // cast.
            ConfigResultCallback(profileSession.getPrimaryName() + profileSession.getProfile().environment.cpPath, continuation)
        } as JSONObject?

        return responseJson?.let {
            if (it.has("InPlayBonusGame")) {
                val jsonObject = it.getJSONObject("InPlayBonusGame")
                if (jsonObject.has("SkinName")) {
                    jsonObject.getString("SkinName").lowercase()
                } else {
                    ""
                }
            } else {
                ""
            }
        } ?: ""
    }
}
