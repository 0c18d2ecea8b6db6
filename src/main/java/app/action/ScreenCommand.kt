/*
 * Navigates to a NavDestination through NavigationController, offered only when the destination is
 * available and ServiceBootstrap.initialized is true.
 */
package app.action

import android.os.Bundle
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.startup.ServiceBootstrap
import org.koin.core.component.KoinComponent

class ScreenCommand(
    private val label: String?,
    private val screen: NavDestination
) : Action, KoinComponent {
    override fun getLabel(): String? = label

    /**
     * Always null, so navigate receives no arguments.
     */
    private val params: Bundle? = null

    override fun isAvailable(): Boolean =
        screen.isAvailable() && ServiceBootstrap.initialized

    override fun execute() {
        NavigationController.navigate(screen, params)
    }
}
