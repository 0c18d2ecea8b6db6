package app.base

import android.os.Bundle
import org.json.JSONObject

/**
 * One of the home page's recent winners, from the feed's winners[] entry at [index]: who won, how
 * much (pence) and in which game. [shown] is set once its impression is logged.
 */
class WinnerState(val index: Int, json: JSONObject) {
    val username: String = json.optString("username", "")
    val gameName: String = json.optString("gameName", "")
    val amount: Int = json.optInt("amount", 0)
    var shown = false

    /** The winner's analytics parameters. */
    fun toBundle(): Bundle = Bundle().apply {
        putString("winner_position", (index + 1).toString())
        putString("game_name", gameName)
    }
}
