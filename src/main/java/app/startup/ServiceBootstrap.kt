package app.startup

import org.koin.core.context.GlobalContext
import android.provider.Settings
import android.util.Log
import app.device.DeviceInfo
import app.inject.KoinInstance
import app.inject.NetworkMonitor
import app.remote.RemoteConfigService
import app.sync.CanonicalSyncService
import com.syvanex.SyvanexApplication
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ServiceBootstrap : KoinComponent {
    private val remoteConfig: RemoteConfigService by inject()
    private val syncManager: CanonicalSyncService by inject()
    private val configBootstrap: ConfigBootstrap by inject()

    suspend fun runStartup() {
        // The flag is true only after every step has returned. If a step throws, it stays false.
        initialized = false
        DeviceInfo.androidId = Settings.Secure.getString(
            SyvanexApplication.appContext?.contentResolver, Settings.Secure.ANDROID_ID
        )

        // Remote config is fetched before the network monitors register and before config
        // initialization runs.
        remoteConfig.fetchConfig()
        NetworkMonitor.registerAll()

        syncManager.loadLocalLanguage()
        configBootstrap.runInitialization()

        Log.d("BINGO", "Startup Service Complete")
        initialized = true
    }

    /**
     * Injection resolves from KoinInstance, so the injected fields depend on that instance being
     * set up.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object {
        var initialized: Boolean = false
    }
}
