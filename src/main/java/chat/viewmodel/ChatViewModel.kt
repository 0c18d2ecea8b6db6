/*
 * Keeps three chat flags in state flows, each starting false and changed only by event-bus
 * subscriber methods. A click toggles chatOpen, a button-visibility event sets both visibility
 * flags and closes the chat when hiding, and a chat-visibility event sets chatOpen directly. Koin
 * lookups go through the global context.
 */
package chat.viewmodel

import app.events.chat.ChatButtonClickedEvent
import chat.event.ChatButtonVisibilityEvent
import chat.event.ChatVisibilityEvent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow as MutableFlow
import org.koin.core.component.KoinComponent
import org.greenrobot.eventbus.Subscribe
import org.koin.core.context.GlobalContext

class ChatViewModel :
    ViewModel(),
    KoinComponent {
    val chatOpen: MutableFlow<Boolean> =
        MutableFlow(false)

    val chatButtonVisible: MutableFlow<Boolean> =
        MutableFlow(false)

    val chatVisible: MutableFlow<Boolean> =
        MutableFlow(false)

    override fun getKoin(): org.koin.core.Koin = GlobalContext.get()

    @Subscribe
    fun onChatButtonClicked(event: ChatButtonClickedEvent) {
        // Toggles, so two clicks in a row bring chatOpen back to where it began.
        chatOpen.value = !chatOpen.value
    }

    @Subscribe
    fun onChatButtonVisibility(event: ChatButtonVisibilityEvent) {
        // Closing first means that while the button is hidden, chatOpen is never left true.
        if (!event.visible) {
            chatOpen.value = false
        }

        chatButtonVisible.value = event.visible
        chatVisible.value = event.visible
    }

    @Subscribe
    fun onChatVisibility(event: ChatVisibilityEvent) {
        chatOpen.value = event.visible
    }
}
