/*
 * Opens pageId with the given params through UiHelpers; available only when the injected
 * CounterState reports hasCount.
 */
package app.action

import android.os.Bundle
import app.ui.UiHelpers
import login2.CounterState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServicePageCommand(
    private val label: String?,
    private val pageId: String,
    private val params: Bundle
) : Action, KoinComponent {
    override fun getLabel(): String? = label

    /**
     * Lazy injection means CounterState is first resolved when isAvailable runs, not at
     * construction.
     */
    private val userProvider: Lazy<CounterState> = inject()

    override fun isAvailable(): Boolean =
        userProvider.value.hasCount()

    override fun execute() {
        UiHelpers.navigateTo(pageId, params)
    }
}
