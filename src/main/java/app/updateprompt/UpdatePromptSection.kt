/*
 * Two update rows. UpdatePromptSection offers the update, and its Decline button depends on the
 * prompt level kept in UpdateState. UpdateSection shows progress while the update downloads and
 * lets the user install it. The Update and Decline clicks run MenuActions kinds 24 and 25. The
 * button labels come from LanguageManager through the UpdateButton and DeclineButton content.
 */
package app.updateprompt

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.callbacks2.MenuActions
import app.language.LanguageManager
import appupdate.install.UpdateState
import com.syvanex.R
import org.koin.compose.koinInject
import update.InAppUpdater

/** The update prompt: its text, Update, and Decline unless the update is forced (level 2). */
@Composable
fun UpdatePromptSection() {
    val labels = koinInject<LanguageManager>()
    // The prompt level is collected as state, so when UpdateState changes it this section
    // recomposes and the Decline button appears or goes away.
    val level by UpdateState.promptLevel.collectAsState()
    // One default style is shared by both buttons' content.
    val style = TextStyle()
    Column(Modifier.fillMaxWidth()) {
        Text(labels.translate("Home:UpdatePrompt:Title", r = R.string.update_prompt_title), color = colorResource(R.color.syvanex_text))
        Row(Modifier.padding(top = 8.dp)) {
            Button(
                onClick = { MenuActions(24)() },
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.syvanex_teal)),
            ) { with(UpdateButton(false, labels, style)) { Content() } }
            // For example, level 1 shows Update and Decline, while level 2 shows only Update, so a
            // forced update cannot be declined here.
            if (level < 2) {
                Spacer(Modifier.width(8.dp))
                // The decline click runs MenuActions kind 25; the spacer above keeps it 8 dp from
                // Update.
                TextButton(onClick = { MenuActions(25)() }) {
                    with(DeclineButton(labels, colorResource(R.color.dark_teal), style)) { Content() }
                }
            }
        }
    }
}

/** While an immediate update runs: its progress, and Update now to install what is downloaded. */
@Composable
fun UpdateSection() {
    val labels = koinInject<LanguageManager>()
    Column(Modifier.fillMaxWidth()) {
        // No progress value is given, so the bar animates without showing how much is downloaded.
        LinearProgressIndicator(Modifier.fillMaxWidth(), color = colorResource(R.color.syvanex_teal))
        // Calls InAppUpdater.completeUpdate to install the downloaded update. The true flag is the
        // only difference from the prompt's UpdateButton.
        Button(
            onClick = { InAppUpdater.completeUpdate() },
            modifier = Modifier.padding(top = 8.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.syvanex_teal)),
        ) { with(UpdateButton(true, labels, TextStyle())) { Content() } }
    }
}
