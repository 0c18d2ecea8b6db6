/*
 * Renders the update prompt's decline label as Compose Text inside a Row. It translates a fixed
 * key through LanguageManager, passes a string resource alongside, and applies the injected color
 * and text style.
 */
package app.updateprompt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.language.LanguageManager
import com.syvanex.R

class DeclineButton(
    private val labelProvider: LanguageManager,
    private val contentColor: Color,
    private val textStyle: TextStyle
)
{
    @Composable
    fun RowScope.Content()
    {
        Text(
            text = labelProvider.translate(
                "Home:UpdatePrompt:Decline",
                r = R.string.update_prompt_no
            ),
            color = contentColor,
            style = textStyle
        )
    }
}
