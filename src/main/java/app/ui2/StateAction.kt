/*
 * Runs one of six nav-bar color transitions chosen by kind. Each starts from the view model's
 * current nav bar color as an ARGB int. Kinds 0 and 1 animate through updateNavState with a
 * duration of 500, and the rest go through navigateIfPresent.
 */
package app.ui2

import androidx.compose.ui.graphics.toArgb
import app.callbacks2.MainViewModel
import kotlinx.coroutines.flow.update
import launcher.LauncherRepository
import org.koin.core.context.GlobalContext

class StateAction(private val viewModel: MainViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 reads LauncherRepository from the global Koin context and falls back to
                // the default destination when it has no current color.
                val koin = GlobalContext.get()
                val repository = koin.get<LauncherRepository>()
                val activeTheme = repository.currentColor
                MainViewModel.updateNavState(
                    main = viewModel,
                    startColor = viewModel.navBarStyle.value.toArgb(),
                    targetColor = activeTheme ?: viewModel.getDefaultDestination(),
                    duration = 500
                )
            }
            1 -> {
                MainViewModel.updateNavState(
                    main = viewModel,
                    startColor = viewModel.navBarStyle.value.toArgb(),
                    targetColor = viewModel.getDefaultDestination(),
                    duration = 500
                )
            }
            2 -> {
                // The load state is cleared to null before navigating to the default destination.
                viewModel.loadStateFlow.update { null }
                MainViewModel.navigateIfPresent(
                    main = viewModel,
                    startColor = viewModel.navBarStyle.value.toArgb(),
                    targetColor = viewModel.getDefaultDestination()
                )
            }
            3 -> {
                // Here the repository comes from the view model's service, and nothing happens
                // when it has no current color.
                val activeTheme = (viewModel.service.value as LauncherRepository).currentColor
                if (activeTheme != null) {
                    MainViewModel.navigateIfPresent(
                        main = viewModel,
                        startColor = viewModel.navBarStyle.value.toArgb(),
                        targetColor = activeTheme
                    )
                }
            }
            4 -> {
                MainViewModel.navigateIfPresent(
                    main = viewModel,
                    startColor = viewModel.navBarStyle.value.toArgb(),
                    targetColor = viewModel.getDefaultDestination()
                )
            }
            else -> {
                // Any other kind prefers the target of the pending navigation event, then the
                // repository's color; both may be null, and the result is passed on as it is.
                val destination = viewModel.navEventFlow.value?.targetColor
                    ?: (viewModel.service.value as LauncherRepository).currentColor

                MainViewModel.navigateIfPresent(
                    main = viewModel,
                    startColor = viewModel.navBarStyle.value.toArgb(),
                    targetColor = destination
                )
            }
        }
    }
}
