package app.startup

import org.koin.core.context.GlobalContext
import login2.ProfileSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ConfigBootstrap : KoinComponent {
    internal val configState: ProfileSession by inject()

    suspend fun runInitialization() {
        // The fetch runs on the IO dispatcher and suspends the caller until it returns.
        withContext(Dispatchers.IO) {
            ConfigStateFetch(this@ConfigBootstrap).invoke()
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
