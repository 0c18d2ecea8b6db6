/*
 * Fetches one home popup event off the main thread and shows a long toast for the three event
 * names it handles. Any other name, or a null result, shows nothing.
 */
package app.home

import android.widget.Toast
import com.bumptech.glide.d_2
import com.syvanex.SyvanexApplication
import com.syvanex.home.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeEventToast(home: Home) {
    val event = withContext(Dispatchers.IO) { HomePopupsFetch(home) } ?: return
    when(event.optString("name","")) {
        "PlaymatesPrize" -> {
            runCatching {
                // A missing or "0" value gives 0, so no toast is shown. A non-numeric value makes
                // toInt throw, and runCatching swallows that, so nothing is shown then either.
                val win = event.optJSONObject("properties")?.optString("playmatesPrizeWon", "0")?.toInt() ?: 0
                if(win > 0) {
                    val title = "Congratulations ${home.getProfile().label}!"
                    val body = "You've won ${d_2.J(win)} playmates bonus"
                    Toast.makeText(SyvanexApplication.appContext, title + "\n" + body, Toast.LENGTH_LONG).show()
                }
            }
        }
        "TermsAndConditions" -> {
            Toast.makeText(SyvanexApplication.appContext, "Terms and Conditions\nOur terms and conditions have changed, you can view them in the my account area", Toast.LENGTH_LONG).show()
        }
        "FirstDeposit" -> {
            Toast.makeText(SyvanexApplication.appContext, "Payment successful!\nYou have ${d_2.J(home.getProfile().getSelectedIndex())} in your Bingoshore account", Toast.LENGTH_LONG).show()
        }
    }
}
