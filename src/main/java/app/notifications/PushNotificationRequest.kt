/*
 * Sends a JSON request to a push-notification service through Volley and reshapes the reply. The
 * listener and error listener go straight to JsonObjectRequest. Each header build needs a non-null
 * pushService, whose lazily resolved environment supplies the API key, and it reads the shared
 * device id at that moment.
 */
package app.notifications

import app.callbacks.DispatchingCallback
import app.device.DeviceInfo
import text.StringUtils
import com.syvanex.services.pushnotifications.PushNotificationService
import org.json.JSONObject
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest

class PushNotificationRequest(
        url: String?,
        body: JSONObject?,
        val pushService: PushNotificationService?,
        listener: DispatchingCallback?,
        errorListener: DispatchingCallback?
) : JsonObjectRequest(url, body, listener, errorListener) {

  override fun getHeaders(): MutableMap<String, String> = HashMap<String, String>().apply {
    put("Accept", "application/json")
    put("Content-Type", "application/json")
    // The !! means getHeaders throws when pushService is null; the lazy dependency is resolved on
    // the first header build.
    put("x-pushnotifications-apikey", pushService!!.lazyDependency.value.environment.pushNotificationsApiKey)
    put("x-syvanex-tenantid", "1000")
    put("X-Syvanex-DeviceIdentifier", DeviceInfo.deviceId)
  }

  /**
   * The raw reply becomes the value of a success key: a body of true yields {success:true}, which
   * the org.json parser accepts with its unquoted key.
   */
  override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
    // response.data must be non-null; its bytes are decoded as UTF-8, and JSONObject throws if the
    // wrapped text is not valid JSON.
    val jsonString = StringUtils.concat("{success:", String(response.data!!, Charsets.UTF_8), "}")
    return Response.success(JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response))
  }
}
