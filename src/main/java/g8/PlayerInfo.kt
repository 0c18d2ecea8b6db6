package g8

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.language.LanguageManager
import login2.CounterState
import login2.ProfileSession
import org.koin.compose.koinInject

/**
 * The home page's player-info row (PlayerInfoContent): fetches the player's balance and the
 * players-online count when it is first shown, and turns through the balance labels.
 */
@Composable
fun PlayerInfo() {
    val profileSession = koinInject<ProfileSession>()
    val languageManager = koinInject<LanguageManager>()
    val stateCounter = koinInject<CounterState>()
    val playerBalance = remember { mutableStateOf(listOf<BalanceLabel>()) }
    val carouselIndex = remember { mutableIntStateOf(0) }
    LaunchedEffect(profileSession) {
        fetchUserBalance(profileSession, playerBalance)
        fetchPlayersOnlineCount(profileSession)
    }
    // Turns the balance labels every five seconds while there are any.
    LaunchedEffect(playerBalance.value) { if (playerBalance.value.isNotEmpty()) balanceCarouselLoop(playerBalance, carouselIndex) }
    PlayerInfoContent(1f, profileSession, languageManager, stateCounter, playerBalance, carouselIndex)
}
