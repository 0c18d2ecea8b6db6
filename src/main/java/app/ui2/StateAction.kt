package app.ui2

import androidx.compose.ui.graphics.toArgb
import app.callbacks2.MainViewModel
import kotlinx.coroutines.flow.update
import launcher.LauncherRepository
import org.koin.core.context.GlobalContext
import theme.ColorPalette

internal class StateAction(private val viewModel: MainViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val koin = GlobalContext.get()
                val repository = koin.get<LauncherRepository>()
                val activeTheme = repository.getCurrentColor()
                viewModel.updateNavState(
                    navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                    currentDestination = activeTheme ?: viewModel.getDefaultDestination(),
                    localSplashTime = 500
                )
            }
            1 -> {
                viewModel.updateNavState(
                    navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                    currentDestination = viewModel.getDefaultDestination(),
                    localSplashTime = 500
                )
            }
            2 -> {
                viewModel.loadStateFlow.update { null }
                viewModel.navigateIfPresent(
                    navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                    currentDestination = viewModel.getDefaultDestination()
                )
            }
            3 -> {
                val activeTheme = (viewModel.cacheState.value as LauncherRepository).getCurrentColor()
                if (activeTheme != null) {
                    viewModel.navigateIfPresent(
                        navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                        currentDestination = activeTheme
                    )
                }
            }
            4 -> {
                viewModel.navigateIfPresent(
                    navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                    currentDestination = viewModel.getDefaultDestination()
                )
            }
            else -> {
                val destination = viewModel.navEventFlow.value?.current
                    ?: (viewModel.cacheState.value as LauncherRepository).getCurrentColor()

                viewModel.navigateIfPresent(
                    navbarColor = (viewModel.navBarStyle.value as ColorPalette).color.toArgb(),
                    currentDestination = destination
                )
            }
        }
    }
}
