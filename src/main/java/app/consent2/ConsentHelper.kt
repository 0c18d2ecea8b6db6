package app.consent2

import android.util.Log
import app.network.ApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The player-protection prompts (reality check, time keeper): the acknowledgements sent for them. */
object ConsentHelper {
    /** POSTs the player's [choice] (or that the prompt was shown) to the acknowledgement [url]. */
    @JvmStatic
    fun sendAcknowledgement(url: String, choice: Enum<*>) {
        val body = JSONObject().put("status", choice.name).toString()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiHolder.api.postRequest(url, body)
            } catch (e: Exception) {
                Log.e("ConsentHelper", "acknowledgement failed: " + e.message)
            }
        }
    }
}
