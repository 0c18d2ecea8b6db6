/*
 * Writes device and viewport details about the connection's web view into JsonObjectBuilder
 * blocks. Selector 0 writes device fields and fills the network, orientation, virtualKeyboard and
 * visibility objects through StartupConfigurator instances with distinct selector numbers. It then
 * nests viewport by creating another DeviceJsonBuilder with selector 1, which any value other than
 * 0 reaches. That branch reports the web view's size and density, plus the insets passed in as
 * safeAreas.
 */
package app.bridge

import android.os.Build
import app.device.DeviceInfo
import app.favourites.StartupConfigurator
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class DeviceJsonBuilder(val owner: WebAppConnection, val safeAreas: androidx.core.graphics.Insets, val i: Int) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        when (i) {
            0 -> {
                builder.put("platform", "app")
                builder.put("deviceId", DeviceInfo.deviceId)
                builder.put("model", Build.MODEL)
                builder.putJsonObject("network") { StartupConfigurator(16)(this) }
                builder.putJsonObject("orientation") { StartupConfigurator(17)(this) }
                builder.putJsonObject("virtualKeyboard") { StartupConfigurator(18)(this) }
                builder.putJsonObject("visibility") { StartupConfigurator(19)(this) }
                builder.putJsonObject("viewport", DeviceJsonBuilder(owner, safeAreas, 1))
            }
            else -> {
                // Width and height are converted from pixels to density-independent units by
                // dividing by density; 1080 px at density 2.75 gives about 392.7. The true values
                // keep raw pixels.
                builder.put("width", owner.webView.width.toFloat() / owner.webView.resources.displayMetrics.density)
                builder.put("height", owner.webView.height / owner.webView.resources.displayMetrics.density)
                builder.put("trueWidth", owner.webView.width)
                builder.put("trueHeight", owner.webView.height)
                // isRetina is true for any density above 1.0, and pixelRatio reports the density
                // itself.
                builder.put("isRetina", owner.webView.resources.displayMetrics.density > 1.0f)
                builder.put("pixelRatio", owner.webView.resources.displayMetrics.density)
                builder.putJsonObject("safeAreas", SafeAreaWriter(1, safeAreas))
                builder.put("notchHeight", 0)
            }
        }
    }
}
