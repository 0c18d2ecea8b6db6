/*
 * Builds the header map sent with API requests: fixed tenant, app and device-type values plus the
 * device identifier, and, when asked, a Basic Authorization header built from the shared counter
 * state.
 */
package app.network

import android.content.Context
import android.util.Base64
import app.device.DeviceInfo
import com.syvanex.BuildConfig
import com.syvanex.SyvanexApplication
import login2.CounterState
import org.koin.core.context.GlobalContext

object ApiHeaders {
    @JvmStatic
    fun buildHeaders(withAuth: Boolean): HashMap<String, String> {
        val headers = HashMap<String, String>()

        if (withAuth) {
            val counterState = GlobalContext.get().get<CounterState>()
            // Count and page index are joined by a colon, so 3 and 7 give "3:7"; NO_WRAP below
            // keeps the Base64 text on one line for the header.
            val raw = "${counterState.getCount()}:${counterState.pageIndex}"
            val encoded = Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            headers["Authorization"] = "Basic $encoded".trim()
        }

        headers["x-syvanex-tenantid"] = "1000"
        headers["X-Syvanex-DeviceIdentifier"] = DeviceInfo.deviceId
        val ctx: Context = SyvanexApplication.appContext!!
        headers["X-Syvanex-AppVersion"] = BuildConfig.VERSION_NAME
        headers["X-Syvanex-AppName"] = "Android"
        headers["X-Syvanex-DeviceType"] = "MobileApp"

        return headers
    }
}
