package app.login.handlers

import app.biometric.KeyStoreCredentials
import app.inject.SettingsStore
import app.language.LanguageManager
import android.widget.Toast
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import com.syvanex.login.Login
import kotlinx.coroutines.launch

/**
 * Callback for UI control actions (biometric error, disable, UI-thread task, enable).
 */
class LoginUiCallback(
    val login: Login,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                // mode 0: on biometric error
                val watchEnabled = LanguageManager.getText(login.textProvider, "Login:Biometrics:ErrorMessage")
                Toast.makeText(
                    SyvanexApplication.appContext,
                    watchEnabled,
                    Toast.LENGTH_LONG
                ).show()
            }

            1 -> {
                // mode 1: delete the stored key entry and disable biometrics
                val biometricAuth = login.biometricAuth
                // This assumes biometricAuth is a KeyStoreCredentials. The key entry is deleted
                // before the flag is cleared and saved.
                biometricAuth.keyStore.deleteEntry((biometricAuth as KeyStoreCredentials).keyAlias)
                login.accountState.biometricEnabled = false
                (login.sessionHandler.value as SettingsStore).save()
            }

            2 -> {
                // mode 2: run on the UI thread of the current activity
                SyvanexApplication.currentActivity?.runOnUiThread(u_2(9, login))
            }

            else -> {
                // mode 3: enable biometrics, then continue the login
                login.launch {
                    // Both flags are set and saved before verifyLocation. As a result, the
                    // selected check in LoginCredentialsCallback mode 1 skips the enrollment
                    // prompt afterwards.
                    login.accountState.selected = true
                    login.accountState.biometricEnabled = true
                    (login.sessionHandler.value as SettingsStore).save()
                    Login.verifyLocation(login)
                }
            }
        }
    }
}
