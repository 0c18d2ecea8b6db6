package app.home

import app.network.ApiHolder
import org.json.JSONObject

/**
 * Loads JSON from the API and hands it to the home state.
 */
suspend fun HomeFragmentBase.fetchConfigInto() {
    val response = com.bumptech.glide.c_2.Y(ApiHolder.api)
    // Unsuccessful responses and null bodies leave homeState unchanged; malformed JSON throws
    // JSONException.
    if (response.isSuccessful) {
        val json = response.body() ?: return
        getHomeState().load(JSONObject(json))
    }
}
