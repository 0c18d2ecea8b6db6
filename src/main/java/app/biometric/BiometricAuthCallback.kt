/*
 * Adapts BiometricPrompt's callback to two function handlers. A terminal error goes to the error
 * handler with its code and message, and a success passes the whole AuthenticationResult on
 * unchanged.
 */
package app.biometric

import androidx.biometric.BiometricPrompt.AuthenticationCallback as AuthCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult as AuthResult

class BiometricAuthCallback(
    successCallback: CipherResultHandler,
    errorCallback: BiometricErrorHandler,
) : AuthCallback() {
    val successCallback: (Any?) -> Any? = successCallback
    val errorCallback: (Int, CharSequence) -> Unit = errorCallback

    override fun onAuthenticationError(i: Int, errString: CharSequence) {
        errorCallback.invoke(i, errString)
    }

    override fun onAuthenticationSucceeded(result: AuthResult) {
        successCallback.invoke(result)
    }

}
