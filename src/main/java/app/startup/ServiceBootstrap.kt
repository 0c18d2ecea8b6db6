/*
 * Runs the app's startup services one after another on the caller's coroutine: device ID, remote
 * config, network monitors, language sync, config initialization and error codes. A companion flag
 * is cleared at the start and set only after every step has returned.
 */
package app.startup

import org.koin.core.context.GlobalContext
import android.provider.Settings
import android.util.Log
import app.device.DeviceInfo
import app.inject.NetworkMonitor
import app.inject.RemoteConfigHelper
import app.game.GameErrorMessages
import app.game.loadErrorCodes
import app.language.LanguageManager
import app.language.LanguageSync
import kotlinx.coroutines.coroutineScope
import com.syvanex.SyvanexApplication
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ServiceBootstrap : KoinComponent {
    private val remoteConfig: RemoteConfigHelper by inject()
    private val syncManager: LanguageManager by inject()
    private val configBootstrap: ConfigBootstrap by inject()

    suspend fun runStartup() {
        // Cleared first so readers see false while a run is in progress; if any later step throws,
        // the flag stays false.
        initialized = false
        DeviceInfo.deviceId = Settings.Secure.getString(
            SyvanexApplication.appContext?.contentResolver, Settings.Secure.ANDROID_ID
        )

        remoteConfig.fetchConfig()
        NetworkMonitor.registerAll()

        // coroutineScope returns only after any coroutines launched in it by the language sync
        // have finished, so config initialization starts afterwards.
        coroutineScope { LanguageSync(syncManager)(this) }
        configBootstrap.runInitialization()
        // The game error codes load in the background; a game's error notification reads them.
        GlobalContext.get().get<GameErrorMessages>().loadErrorCodes()

        Log.d("BINGO", "Startup Service Complete")
        initialized = true
    }

    /**
     * Injection resolves from the global Koin instance, which must be started first.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object {
        var initialized: Boolean = false
    }
}
