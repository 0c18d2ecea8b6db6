package clicks

import android.os.Bundle
import android.view.View
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.syvanex.lordezo.LordeZo
import app.game.GameErrorDialogFragment
import app.misc.HelperUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * A single listener covers every click type. The kind fixes which types target and payload are
 * cast to, so a mismatched pair throws ClassCastException on click.
 */
class ClickDispatcher(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            else -> {
                // Kind 11, the game-error popup link (kinds 0-10 were OneTrust SDK click lambdas that
                // R8 had merged into this class). getString throws JSONException if NAVIGATION_ID
                // is absent. Navigation happens before the dialog is dismissed.
                val data = target as JSONObject
                val dialog = payload as GameErrorDialogFragment
                LordeZo.backHandler.loadUrl(null, data.getString("NAVIGATION_ID"), null)
                dialog.dismiss()
            }
        }
    }
}
