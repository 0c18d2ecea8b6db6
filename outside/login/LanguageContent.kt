package login

import androidx.compose.runtime.Composable
import app.language.LanguageManager

/**
 * Renders one of three composables, chosen by [variant], for the given language manager.
 */
internal class LanguageContent(
        private val languageManager: LanguageManager,
        private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        // Only 0 and 1 are matched exactly; every other value, including negatives, falls to the
        // third.
        when (variant) {
            0 -> com.bumptech.glide.c_2.p(languageManager)
            1 -> com.bumptech.glide.c_2.f(languageManager)
            else -> com.bumptech.glide.c_2.u(languageManager)
        }
    }
}
