package login

import androidx.compose.runtime.Composable
import app.language.LanguageManager

/**
 * Renders the login disclaimer for the given language manager.
 */
internal class LanguageBoundContent(
        private val languageManager: LanguageManager,
        private val languageCode: Long,
) {
    @Composable
    operator fun invoke() {
        // Forwards languageCode as given; any choice by language happens inside LoginDisclaimer.
        LoginDisclaimer(languageManager, languageCode)
    }
}
