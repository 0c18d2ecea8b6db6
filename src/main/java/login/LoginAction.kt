package login

import androidx.compose.runtime.MutableState

/**
 * Invokes the given callback with the current username and password.
 */
internal class LoginAction(
        private val onLogin: (String, String) -> Unit,
        private val username:   MutableState<String>,
        private val password:   MutableState<String>,
) : () -> Unit {
    /**
     * State is read when invoked, so the latest typed values are sent.
     */
    override fun invoke() = onLogin(username.value, password.value)
}
