package app.startup

import org.koin.core.context.GlobalContext
import app.config.DeviceConfig
import app.data.DataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ConfigBootstrap : KoinComponent {
    internal val configState: DeviceConfig by inject()
    private val userLoader: DataProvider by inject()

    suspend fun runInitialization() {
        // The user data sync finishes before the toggle fetch. The fetch runs on the IO dispatcher
        // and suspends the caller until it returns.
        userLoader.suspendSync()
        withContext(Dispatchers.IO) {
            ConfigStateFetch(this@ConfigBootstrap).invoke()
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
