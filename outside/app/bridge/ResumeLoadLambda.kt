package app.bridge

import ui.layout.LayoutAction

class ResumeLoadLambda(
    val owner: GameFragment,
) {
    // Hands every emitted action to the owner's layout collector; the flow never completes.
    suspend fun invoke() {
        // Returns only when the actions flow completes or the coroutine is cancelled.
        owner.getNavigation().actions.collect(LayoutAction(3, owner))
    }
}
