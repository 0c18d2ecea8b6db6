package app.notifications

import app.callbacks.DispatchingCallback
import app.device.DeviceInfo
import app.text.StringUtils
import com.syvanex.services.pushnotifications.PushNotificationService
import org.json.JSONObject
import T2.d_2
import appupdate.install.b_2
import w3.i_2
import x3.h_2

class PushNotificationRequest(
        url: String?,
        body: JSONObject?,
        val pushService: PushNotificationService?,
        listener: DispatchingCallback?,
        errorListener: DispatchingCallback?
) : h_2(url, body, listener, errorListener) {

  override fun h(): MutableMap<String, String> = HashMap<String, String>().apply {
    put("Accept", "application/json")
    put("Content-Type", "application/json")
    // Throws if pushService is null; the first header build also creates the lazy dependency that
    // supplies the key.
    put("x-pushnotifications-apikey", pushService!!.lazyDependency.value.environment.pushNotificationsApiKey)
    put("x-syvanex-tenantid", "1000")
    put("X-Syvanex-DeviceIdentifier", DeviceInfo.deviceId)
  }

  override fun n(response: i_2): d_2<JSONObject?> {
    // response.b must be non-null; its bytes are decoded as UTF-8, and JSONObject throws if the
    // wrapped text is not valid JSON.
    val jsonString = StringUtils.wrap("{success:", String(response.b!!, Charsets.UTF_8), "}")
    return d_2(JSONObject(jsonString), b_2.D(response))
  }
}
