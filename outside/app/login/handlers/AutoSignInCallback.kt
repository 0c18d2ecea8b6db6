/*
 * Handles two kinds of sign-in result for one Login, and the mode fixed at construction picks the
 * branch. Mode 0 takes a reason string and records whether autofill was skipped, showing a
 * localized toast on a temporary lockout. Any other mode copies a username and password from a
 * JSON object into the Login and starts location verification in the Login's coroutine scope.
 */
package app.login.handlers

import android.widget.Toast
import app.language.LanguageManager
import com.syvanex.SyvanexApplication
import com.syvanex.login.Login
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Callback for the auto sign-in result (mode 0) and for received credentials (mode 1).
 */
class AutoSignInCallback(
    val login: Login,
    val mode: Int
) : (Any) -> Unit {

    override fun invoke(arg: Any) {
        when (mode) {
            0 -> {
                // mode 0: arg is the reason string
                val reason = arg as String
                Login.hasRecheckResult = false
                // An empty reason clears the skipped flag, while "NO_CREDENTIALS" leaves the flag
                // as it was.
                if (reason.isEmpty()) {
                    login.autofillSkipped = false
                } else if (reason != "NO_CREDENTIALS") {
                    login.autofillSkipped = true
                    if (reason == "TEMP_LOCKOUT") {
                        val watchDisabled = LanguageManager.getText(login.textProvider, "Login:AutoSignIn:Disabled")
                        Toast.makeText(
                            SyvanexApplication.appContext,
                            watchDisabled,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            else -> {
                // mode 1: arg is a JSONObject holding the credentials → run verifyLocation
                val credentials = arg as JSONObject
                // JSONObject.get throws JSONException when a key is absent, and toString turns a
                // non-string value into its text form.
                login.username = credentials.get("username").toString()
                login.password = credentials.get("password").toString()
                login.launch {
                    Login.verifyLocation(login)
                }
            }
        }
    }
}
