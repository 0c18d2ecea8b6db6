package app.action

import android.os.Bundle
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.startup.ServiceBootstrap
import org.koin.core.component.KoinComponent

class ScreenCommand(
    override val label: String?,
    private val screen: NavDestination
) : Action, KoinComponent {
    /**
     * Always null, so navigate gets no arguments.
     */
    private val params: Bundle? = null

    /**
     * Needs both the destination's availability and a completed bootstrap.
     */
    override val isAvailable: Boolean
        get() = screen.isAvailable && ServiceBootstrap.INITIALIZED

    override fun execute() {
        NavigationController.navigate(screen, params)
    }
}
