/*
 * Wraps the login screen in an object whose invoke composes it, passing along the field values and
 * callbacks captured at construction.
 */
package login

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.language.LanguageManager

/**
 * Renders the login screen with the captured credentials and callbacks.
 */
internal class LoginScreenContent(
        private val modifier: Modifier,
        private val languageManager: LanguageManager,
        private val username: String,
        private val onUsernameChanged: (String) -> Unit,
        private val password: String,
        private val onPasswordChanged: (String) -> Unit,
        private val onLogin: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The username and password are fixed at construction, so edits reach the caller only
        // through the change callbacks.
        LoginScreen(modifier, languageManager, username, onUsernameChanged, password, onPasswordChanged, onLogin)
    }
}
