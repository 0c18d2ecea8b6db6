package login

import androidx.compose.runtime.Composable
import app.language.LanguageManager

/**
 * Renders the login content for an existing user with login and fingerprint callbacks.
 */
internal class ExistingUserLoginContent(
        private val existingUserName: String,
        private val languageManager: LanguageManager,
        private val onLogin: (String, String) -> Unit,
        private val onUseFingerprint: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The user name is fixed at construction, so a different user needs a new instance.
        com.bumptech.glide.d_2.p(existingUserName, languageManager, onLogin, onUseFingerprint)
    }
}
