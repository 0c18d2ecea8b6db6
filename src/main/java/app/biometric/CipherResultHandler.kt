/*
 * Handles a successful biometric prompt in one of two directions, chosen by mode. Mode 0 decrypts
 * the stored credential with the prompt-authorized cipher and passes the parsed JSON to the
 * payload callback. Any other mode encrypts the payload string and saves the ciphertext with its
 * IV. Results and most failures are posted to the current activity's UI thread, and invoke always
 * returns Unit.
 */
package app.biometric

import android.app.Activity
import android.content.SharedPreferences
import app.config2.DispatchRunnable
import app.games.ui.ActionLambda
import app.inject.SettingsStore
import login2.ProfileSession
import androidx.biometric.BiometricPrompt.CryptoObject as CryptoHolder
import app.tasks.ActionRunnable
import androidx.biometric.BiometricPrompt.AuthenticationResult as AuthResult
import com.syvanex.SyvanexApplication
import javax.crypto.Cipher
import kotlin.text.Charsets
import org.json.JSONObject

class CipherResultHandler(
    val helper: BiometricHelper,
    failedAction: () -> Unit,
    val payload: Any,
    successAction: () -> Unit,
    val mode: Int,
) : (Any?) -> Any? {
    val failedAction: () -> Unit = failedAction
    val successAction: () -> Unit = successAction

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                // In mode 0 the payload must be the callback that receives the decrypted JSON.
                // This cast sits outside the try, so a wrong payload type throws to the caller.
                val onAuthenticated: (Any?) -> Any? = payload as (Any?) -> Any?
                val result: AuthResult = p1 as AuthResult
                try {
                    val promptResult: CryptoHolder? = result.cryptoObject
                    // Without a CryptoObject, the user is read from encrypted preferences instead.
                    // With a CryptoObject but no cipher, nothing is called.
                    if (promptResult != null) {
                        val cipher: Cipher? = promptResult.cipher as Cipher?
                        if (cipher != null) {
                            val data: ByteArray? = helper.loadCredentialBytes()
                            // When no credential is stored, control goes to FailureRunnable, which
                            // clears authenticating and then calls failedAction and successAction
                            // in that order.
                            if (data == null) {
                                val application: Activity? = SyvanexApplication.currentActivity
                                if (application != null) {
                                    application.runOnUiThread(FailureRunnable(helper, failedAction, successAction, 0))
                                }
                            } else {
                                // Decryption and JSON parsing both throw on bad data, such as an
                                // invalidated key or a mismatched IV, and the exception lands in
                                // the catch below.
                                val decodedString: String = String(cipher.doFinal(data), Charsets.UTF_8)
                                val json: JSONObject = JSONObject(decodedString)
                                val application2: Activity? = SyvanexApplication.currentActivity
                                if (application2 != null) {
                                    application2.runOnUiThread(DispatchRunnable(onAuthenticated, 11, json))
                                }
                            }
                        }
                    } else {
                        helper.loadUserFromEncryptedPrefs(failedAction, onAuthenticated, successAction)
                    }
                } catch (e: Exception) {
                    val application3: Activity? = SyvanexApplication.currentActivity
                    if (application3 != null) {
                        application3.runOnUiThread(FailureRunnable(helper, failedAction, successAction, 1))
                    }
                }
            }
            else -> {
                // In any other mode, the payload is the user JSON string to store.
                val userJson: String = payload as String
                val result: AuthResult = p1 as AuthResult
                try {
                    val promptResult2: CryptoHolder? = result.cryptoObject
                    if (promptResult2 != null) {
                        val responseCipher: Cipher? = promptResult2.cipher as Cipher?
                        if (responseCipher != null) {
                            val bytes: ByteArray = userJson.toByteArray(Charsets.UTF_8)
                            val encrypted: ByteArray = responseCipher.doFinal(bytes)
                            // The IV is read from the cipher after encrypting. CBC needs the same
                            // IV to decrypt later, so it is saved together with the ciphertext.
                            val iv: ByteArray = responseCipher.iv
                            val store: SettingsStore = helper.settings.value as SettingsStore
                            val editAction: ActionLambda = ActionLambda(helper, encrypted, iv, 3)
                            val prefs: SharedPreferences? = store.prefs
                            // apply writes asynchronously. When the store has no preferences,
                            // nothing is saved but success is still posted.
                            if (prefs != null) {
                                val editor: SharedPreferences.Editor = prefs.edit()
                                editAction.invoke(editor)
                                editor.apply()
                            }
                            val application4: Activity? = SyvanexApplication.currentActivity
                            if (application4 != null) {
                                application4.runOnUiThread(ActionRunnable(5, successAction))
                            }
                        }
                    }
                } catch (e: Exception) {
                    (helper.profile.value as ProfileSession).authenticating = false
                    // Runs after authenticating has been reset. failedAction is called directly on
                    // the calling thread rather than posted.
                    failedAction()
                }
            }
        }
        return Unit
    }

}
