/*
 * Renders the update prompt's accept-side label as Compose Text inside a Row, always in the white
 * color resource and the given style.
 */
package app.updateprompt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import app.language.LanguageManager
import com.syvanex.R

class UpdateButton(
    private val isUpdateMode: Boolean,
    private val labelProvider: LanguageManager,
    private val textStyle: TextStyle
) {

    @Composable
    fun RowScope.Content() {
        // isUpdateMode picks the label: true uses the Now key with update_start, and false uses
        // the Accept key with update_prompt_yes. The flag is fixed per instance, so a different
        // mode needs a new instance.
        Text(
            text = if (isUpdateMode)
                labelProvider.translate(
                    "UpdatePrompt:Button:Now",
                    r = R.string.update_start
                )
            else labelProvider.translate(
                "Home:UpdatePrompt:Accept",
                r = R.string.update_prompt_yes
            ),
            color = colorResource(id = R.color.white),
            style = textStyle
        )
    }
}
