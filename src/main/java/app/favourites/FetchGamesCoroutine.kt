/*
 * Fetches the games list. On a successful response with a non-null string body, it loads the body
 * as JSON into the lazily created view model, then calls updateList(null).
 */
package app.favourites

import app.network.ApiHolder
import com.syvanex.allgames.AllGames
import launcher.LauncherRepository as GameModel
import org.json.JSONObject
import retrofit2.Response

class FetchGamesCoroutine(
    private val games: AllGames
) {

    suspend operator fun invoke() {
        // A failed response or a null body leaves both the model and the list untouched.
        val cast = com.bumptech.glide.c_2.Y(ApiHolder.api()) as Response<*>
        if (cast.isSuccessful) {
            val body = cast.body() as String?
            if (body != null) {
                val allGames = this.games
                (allGames.viewModelLazy.value as GameModel).load(JSONObject(body))
                allGames.updateList(null)
            }
        }
    }
}
