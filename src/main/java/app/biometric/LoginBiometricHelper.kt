package app.biometric

import android.util.Base64
import app.inject.SettingsStore

/**
 * The BiometricHelper of the login screen (the one Koin builds): names the AndroidKeyStore key
 * and the preference keys under which the encrypted credentials and their IV are stored.
 */
class LoginBiometricHelper : BiometricHelper() {
    val keyAlias: String = "login_credentials_key"
    val credentialKey: String = "login_credentials"
    val fallbackCredentialKey: String = "login_credentials_fallback"
    val ivKey: String = "login_credentials_iv"

    /** The IV stored with the credentials at enrolment, or null when none is stored. */
    fun getIv(): ByteArray? {
        val stored = (settings.value as SettingsStore).prefs?.getString(ivKey, null) ?: return null
        return Base64.decode(stored, Base64.DEFAULT)
    }
}
