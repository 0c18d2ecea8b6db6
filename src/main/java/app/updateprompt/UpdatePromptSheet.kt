/*
 * Shows either the update prompt or the update section inside a padded column, crossfading between
 * them whenever UpdateState.updateMode changes.
 */
package app.updateprompt

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import appupdate.install.UpdateState

object UpdatePromptSheet {

    @Composable
    fun ColumnScope.Content() {
        // animateContentSize animates the column's size when the two sections differ in height.
        Column(
            modifier = Modifier.padding(10.dp).animateContentSize()
        ) {
            val is_update_mode = UpdateState.updateMode.value
            // The lambda parameter shadows the outer value. Crossfade passes in the state it is
            // drawing, so during a transition each outgoing and incoming section renders with its
            // own mode.
            Crossfade(targetState = is_update_mode, label = "UpdatePromptCrossfade") { is_update_mode ->
                if (!is_update_mode) {
                    UpdatePromptSection()
                } else {
                    UpdateSection()
                }
            }
        }
    }
}
