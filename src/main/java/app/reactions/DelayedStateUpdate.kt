/*
 * Suspends for one second, then sets the clickable flag back to true.
 */
package app.reactions

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun delayedStateUpdate(clickable: MutableState<Boolean>){
    delay(1000)
    clickable.value = true
}
