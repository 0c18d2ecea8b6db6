/*
 * Draws one row with the players-online count on the left and the current balance label on the
 * right. It only reads state that others fill: fetchPlayersOnlineCount sets
 * profileSession.retryCount, fetchUserBalance sets playerBalance and stateCounter, and
 * balanceCarouselLoop moves carouselIndex. Each change recomposes the row.
 */
package g8

import com.syvanex.R
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.util.Locale
import app.language.LanguageManager
import login2.CounterState
import login2.ProfileSession
import ui.StyledText

@Composable
fun PlayerInfoContent(
    width: Float,
    profileSession: ProfileSession,
    languageManager: LanguageManager,
    stateCounter: CounterState,
    playerBalance: MutableState<List<BalanceLabel>>,
    carouselIndex: MutableIntState
) {
    Row(
        modifier = Modifier.fillMaxWidth(width).padding(10.dp)
    ) {
        // A count of 0, which the fetch stores on any failure, hides the players text.
        if (profileSession.retryCount.intValue > 0) {
            // The count is grouped for the device locale, so 12345 becomes "12,345" in an English
            // locale.
            val playersOnline = languageManager.translate(
                id = "Home:PlayersOnline:Android",
                args = arrayOf(
                    String.format(Locale.getDefault(), "%,d", profileSession.retryCount.intValue)
                )
            )

            StyledText(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                text = playersOnline,
                colorId = R.color.syvanex_teal,
                fontId = R.font.tombolawallop_textbold,
                maxLines = 1
            )
        }

        // A balance shows only when the label list is non-empty and the selected index is not -1.
        if (playerBalance.value.isNotEmpty() && stateCounter.selectedIndex.intValue != -1) {
            val index: Int = carouselIndex.intValue

            // Each change of carouselIndex fades from the old label to the new one, over the
            // duration held in the player_info_transitions_time resource.
            Crossfade(
                targetState = index,
                modifier = Modifier.fillMaxWidth(0.5f),
                animationSpec = tween(
                    LocalContext.current.resources.getInteger(R.integer.player_info_transitions_time)
                ),
                label = ""
            ) { currentIndex ->
                StyledText(
                    modifier = Modifier,
                    text = playerBalance.value[currentIndex].text
                )
            }
        }
    }
}
