/*
 * Steps a shared carousel index through the balance labels every five seconds, so
 * PlayerInfoContent crossfades between them; it ends only when its coroutine is cancelled.
 */
package g8

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun balanceCarouselLoop(
    playerBalance: MutableState<List<BalanceLabel>>,
    index: MutableIntState
) {
    // The list must already hold a label at this index.
    var currentBalance = playerBalance.value[index.intValue]

    delay(5000)

    while (true)
    {
        // Wrap back to the first label after the last one
        index.intValue = if ((index.intValue == playerBalance.value.size-1)) 0 else index.intValue + 1

            currentBalance = playerBalance.value[index.intValue]

        delay(5000)
    }
}
