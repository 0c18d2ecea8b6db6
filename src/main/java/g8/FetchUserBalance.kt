/*
 * Fetches the balance string through UserBalanceRequest while on the home screen. It stores the
 * balance as a pence count in CounterState and publishes it as a one-item translated label list. A
 * null result leaves the previous labels untouched.
 */
package g8

import com.syvanex.R
import androidx.compose.runtime.MutableState
import java.math.BigDecimal
import kotlin.coroutines.suspendCoroutine
import app.language.LanguageManager
import login2.CounterState
import login2.ProfileSession
import app.navigation.NavDestination
import app.navigation.NavigationController
import org.koin.core.context.GlobalContext

suspend fun fetchUserBalance(
    profileSession: ProfileSession,
    playerBalance: MutableState<List<BalanceLabel>>
) {
    if (NavigationController.currentDestination() != NavDestination.HOME)
        return

    // Suspends until UserBalanceRequest, which enqueues itself when constructed, resumes this
    // continuation from its response or error path.
    val str = suspendCoroutine<String?> { continuation ->
        val inst = UserBalanceRequest(profileSession.getPrimaryName() + profileSession.getProfile().environment.userBalancePath, continuation)
    }

    str?.let {
        val balance = it.toBigDecimalOrNull()

        playerBalance.value = if (balance != null) {
            val counterState = GlobalContext.get().get<CounterState>()
            // The balance is kept in pence
            val balanceLabel = balance.multiply(BigDecimal.valueOf(100)).toInt()
            counterState.setSelectedIndex(balanceLabel)

            val bl = GlobalContext.get().get<LanguageManager>()

            listOf(
                BalanceLabel(
                    bl.translate(
                        "Home:UserBalance:Android",
                        arrayOf(
                            com.bumptech.glide.d_2.J(
                                counterState.selectedIndex.intValue
                            )
                        ),
                        R.string.home_player_balance
                    ),
                ),
            )
        } else {
            // A non-numeric balance clears the list, which hides the balance in PlayerInfoContent.
            listOf()
        }
    }
}
