package app.action

import android.os.Bundle
import app.ui.UiHelpers

class OpenPageCommand(private val pageId: String) : Action {
    override val label: String? = null

    override val isAvailable: Boolean
        get() = true

    override fun execute() {
        UiHelpers.navigateTo(pageId, params)
    }

    /**
     * Created at construction, so every execute passes this same empty Bundle.
     */
    private val params = Bundle()
}
