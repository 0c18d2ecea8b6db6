package account

import login2.ProfileSession
import org.koin.core.context.GlobalContext

/** The session of the signed-in player: the app's ProfileSession, as Koin holds it. */
object ActiveSession {
    val profileSession: ProfileSession
        get() = GlobalContext.get().get()
}
