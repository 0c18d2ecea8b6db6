/*
 * A labelled action, available only while CounterState.hasCount is true, that runs a
 * WebLaunchCommand for navigateId and supplies page navigation as its callback.
 */
package app.action

import android.os.Bundle
import app.ui.UiHelpers
import login2.CounterState
import org.koin.core.context.GlobalContext

class NavigateCommand(
    private val keyText: String?,
    private val navigateId: String,
    val params: Bundle
) : Action {
    private val service: CounterState = GlobalContext.get().get<CounterState>()

    override fun getLabel(): String? = keyText

    override fun isAvailable(): Boolean =
        service.hasCount()

    override fun execute() {
        // WebLaunchCommand invokes this callback only when no launcher matches the id, so
        // navigation is the fallback.
        val callback: () -> Unit = { UiHelpers.navigateTo(navigateId, params) }
        WebLaunchCommand(keyText, navigateId, params, callback).execute()
    }
}
