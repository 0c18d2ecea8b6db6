package chat.viewmodel

import chat.event.ChatButtonClickedEvent
import chat.event.ChatButtonVisibilityEvent
import chat.event.ChatVisibilityEvent
import androidx.lifecycle.g0_2
import app.flow.MutableFlow
import app.flow.FlowFactory
import app.util.Subscribe
import util.AttributeUtils

class ChatViewModel :
    g0_2(),
    Xb.a_2 {
    val chatOpen: MutableFlow<Boolean> =
        FlowFactory.create(false)

    val chatButtonVisible: MutableFlow<Boolean> =
        FlowFactory.create(false)

    val chatVisible: MutableFlow<Boolean> =
        FlowFactory.create(false)

    override fun getKoin(): Wb.a_2 = AttributeUtils.currentKoin()

    @Subscribe
    fun onChatButtonClicked(event: ChatButtonClickedEvent) {
        // Each click flips the open state, so two clicks return it to where it started.
        chatOpen.set(!chatOpen.value)
    }

    @Subscribe
    fun onChatButtonVisibility(event: ChatButtonVisibilityEvent) {
        // Hiding the button also closes the chat, so the chat is never left open without its
        // button.
        if (!event.visible) {
            chatOpen.set(false)
        }

        chatButtonVisible.set(event.visible)
        chatVisible.set(event.visible)
    }

    @Subscribe
    fun onChatVisibility(event: ChatVisibilityEvent) {
        chatOpen.set(event.visible)
    }
}
