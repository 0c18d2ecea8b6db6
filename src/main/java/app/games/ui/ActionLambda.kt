package app.games.ui

import android.content.SharedPreferences
import android.util.Base64
import app.biometric.BiometricHelper
import app.biometric.LoginBiometricHelper

/**
 * Writes the encrypted login credentials (Base64) and the IV they were encrypted with into the
 * given preferences editor, under the keys of the login's [BiometricHelper] (kind 3).
 */
class ActionLambda(
    private val helper: BiometricHelper,
    private val encrypted: ByteArray,
    private val iv: ByteArray,
    private val kind: Int,
) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        val keys = helper as LoginBiometricHelper
        editor.putString(keys.credentialKey, Base64.encodeToString(encrypted, Base64.DEFAULT))
        editor.putString(keys.ivKey, Base64.encodeToString(iv, Base64.DEFAULT))
    }
}
