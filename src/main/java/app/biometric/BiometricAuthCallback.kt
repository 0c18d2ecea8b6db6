package app.biometric

import app.biometric.callback.AuthCallback
import biometric.AuthResult

/**
 * Adapts the prompt callback to the two handlers, forwarding each error and success unchanged.
 */
class BiometricAuthCallback(
    successCallback: CipherResultHandler,
    errorCallback: BiometricErrorHandler,
) : AuthCallback() {
    val successCallback: (Any?) -> Any? = successCallback
    val errorCallback: (Int, CharSequence) -> Unit = errorCallback

    override fun onError(i: Int, errString: CharSequence) {
        errorCallback.invoke(i, errString)
    }

    override fun onSucceeded(result: AuthResult) {
        successCallback.invoke(result)
    }

}
