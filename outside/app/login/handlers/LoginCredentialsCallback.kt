/*
 * Receives a username and password and routes them into one Login, using the mode given at
 * construction. Mode 0 treats them as shared credentials, marks autofill as skipped and verifies
 * location. Mode 1 records a manual login. When the biometric check returns 0 and the account is
 * not yet selected, it asks through a localized dialog whose buttons are LoginDialogClickListener
 * modes 0 and 1; otherwise it verifies location directly. Any other mode either submits or tries
 * biometric login, depending on the account's biometric flag.
 */
package app.login.handlers

import android.app.AlertDialog
import biometric.BiometricChecker
import app.language.LanguageManager
import com.syvanex.SyvanexApplication
import com.syvanex.login.Login
import kotlinx.coroutines.launch

class LoginCredentialsCallback(
    val login: Login,
    val mode: Int
) : (String, String) -> Unit {

    override fun invoke(username: String, password: String) {
        when (mode) {
            0 -> {
                Login.hasRecheckResult = false
                login.autofillSkipped = true
                login.username = username
                login.password = password
                login.launch {
                    // In this mode loginMethod is set inside the coroutine, so it changes only
                    // once the launched block runs.
                    login.loginMethod = "shared_credentials"
                    Login.verifyLocation(login)
                }
            }

            1 -> {
                login.username = username
                login.password = password
                login.loginMethod = "manual"
                // The !! throws if the application context is null.
                val ctx = SyvanexApplication.appContext!!
                val canAuth = BiometricChecker.from(ctx).canAuthenticate(15)
                if (canAuth == 0) {
                    // Biometrics available on device
                    if (!login.accountState.selected) {
                        // With no current activity the builder is null, so every safe call below
                        // is skipped. No dialog appears, and this path never reaches
                        // verifyLocation.
                        val activity = SyvanexApplication.currentActivity
                        val dialogBuilder = activity?.let { AlertDialog.Builder(it) }

                        dialogBuilder?.setPositiveButton(
                            LanguageManager.getText(login.textProvider,"Login:Biometrics:Yes"),
                            LoginDialogClickListener(0, login)
                        )
                        dialogBuilder?.setNegativeButton(
                            LanguageManager.getText(login.textProvider,"Login:Biometrics:No"),
                            LoginDialogClickListener(1, login)
                        )

                        dialogBuilder?.setTitle(LanguageManager.getText(login.textProvider,"Login:Biometrics:PromptTitle:TouchId:Android"))

                        dialogBuilder?.setMessage(LanguageManager.getText(login.textProvider,"Login:Biometrics:PromptMessage:FaceId:Android"))

                        dialogBuilder?.create()?.show()
                    } else {
                        // An account already marked selected skips the prompt and verifies
                        // location at once.
                        login.launch {
                            Login.verifyLocation(login)
                        }
                    }
                } else {
                    login.launch {
                        Login.verifyLocation(login)
                    }
                }
            }

            else -> {
                // mode 2: biometric login if enabled, otherwise plain submit
                login.username = username
                login.password = password

                // Credentials are stored first, so both submitLogin and attemptTouchIdLogin see
                // the values just passed in.
                if (!login.accountState.biometricEnabled) {
                    login.submitLogin()
                } else {
                    login.attemptTouchIdLogin()
                }
            }
        }
    }
}
