package app.ui4

import app.model.GameOpenedEvent
import app.navigation.NavigationController
import com.syvanex.R
import launcher.GameInfo
import launcher.LauncherRepository
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext

/** Opens screens for commands and links. */
object AppHelpers {
    /**
     * Opens [game]: its launch URL is resolved (the game screen loads resolvedLaunchUrl), it becomes
     * the current launcher, the game screen is shown, and GameOpenedEvent tells a game screen
     * already shown to load it. Its callers run it in a coroutine. Every caller passes "" as
     * [extra], which is not read.
     */
    suspend fun openGame(game: GameInfo, extra: String) {
        game.fetchGameVersion()
        GlobalContext.get().get<LauncherRepository>().currentLauncher = game
        NavigationController.current()?.navigate(R.id.game)
        EventBus.getDefault().post(GameOpenedEvent())
    }

    /** Opens the game the feed names [name] (LauncherRepository.findLauncher); an unknown name opens nothing. */
    suspend fun openGameByName(name: String) {
        GlobalContext.get().get<LauncherRepository>().findLauncher(name)?.let { openGame(it, "") }
    }
}
