/*
 * Navigates to pageId with an empty Bundle; always available, no label.
 */
package app.action

import android.os.Bundle
import app.ui.UiHelpers

class OpenPageCommand(private val pageId: String) : Action {
    override fun getLabel(): String? = null

    override fun isAvailable(): Boolean =
        true

    override fun execute() {
        UiHelpers.navigateTo(pageId, params)
    }

    /**
     * Initialized during construction despite its position, so it is set before execute can be
     * called.
     */
    private val params = Bundle()
}
