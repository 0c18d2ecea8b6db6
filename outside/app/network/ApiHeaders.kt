package app.network

import android.content.Context
import android.util.Base64
import appinfo.AppInfo
import com.syvanex.SyvanexApplication
import device.DeviceInfo
import dicontext.KoinHolder
import login2.CounterState

object ApiHeaders {
    @JvmStatic
    fun buildHeaders(withAuth: Boolean): HashMap<String, String> {
        val headers = HashMap<String, String>()

        if (withAuth) {
            val counterState = run {
                val koinApp = KoinHolder.koinApp
                    ?: throw IllegalStateException("KoinApplication has not been started")
                // This throws only when withAuth is true and Koin has not been started.
                koinApp.container.rootScope.resolve(null, CounterState::class, null)
            } as CounterState
            // Credentials are "count:pageIndex". For example, 5 and 2 give "5:2", which encodes to
            // "NToy". NO_WRAP keeps any line break out of the header.
            val raw = "${counterState.count.current()}:${counterState.pageIndex}"
            val encoded = Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            headers["Authorization"] = "Basic $encoded".trim()
        }

        // The headers from here on are sent whether or not withAuth is set.
        headers["x-syvanex-tenantid"] = "1000"
        headers["X-Syvanex-DeviceIdentifier"] = DeviceInfo.deviceId
        val ctx: Context = SyvanexApplication.appContext
        headers["X-Syvanex-AppVersion"] = AppInfo.versionName()
        headers["X-Syvanex-AppName"] = "Android"
        headers["X-Syvanex-DeviceType"] = "MobileApp"

        return headers
    }
}
