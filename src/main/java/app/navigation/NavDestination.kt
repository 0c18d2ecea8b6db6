package app.navigation

import com.syvanex.R
import com.syvanex.lordezo.LordeZo
import login2.CounterState
import org.koin.core.context.GlobalContext

/** The app's screens that code navigates to by name, each with its destination id in the nav graph. */
enum class NavDestination(val id: Int) {
    LOGIN(R.id.login),
    HOME(R.id.home),
    ALL_GAMES(R.id.all_games),
    ERROR_PAGE(R.id.error_page),
    GAME_ERROR_PAGE(R.id.game_error_page);

    /** Home and All Games need a logged-in user; the other screens can always be shown. */
    fun isAvailable(): Boolean = when (this) {
        HOME, ALL_GAMES -> GlobalContext.get().get<CounterState>().hasCount()
        else -> true
    }

    /** The utility web view lies over the screens, so it is closed before another screen shows. */
    fun prepare() {
        if (LordeZo.isOpen()) LordeZo.close()
    }

    fun route(): Int = id

    fun actionId(): Int = id
}
