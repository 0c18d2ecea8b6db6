/*
 * Builds and queues a Volley POST that logs a push notification being received or tapped.
 * Constructing an instance is enough to send it, because init adds it to the shared queue; Volley
 * calls getBody later to build the payload. The body is a one-element JSON array holding a record
 * with fixed event fields, every bundle extra, device details and a userId from CounterState.
 * CounterState and ProfileSession come lazily from the global Koin context. Any reply parses to
 * true, and delivery does nothing with it.
 */
package app.notifications

import org.koin.core.context.GlobalContext
import app.callbacks.DispatchingCallback
import app.device.DeviceInfo
import app.requests.RequestQueueSingleton as EventRegistry
import app.network.ApiHeaders
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.syvanex.SyvanexApplication
import login2.CounterState
import login2.ProfileSession
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import java.util.Locale

/**
 * received picks the record's message and event name: true logs a received notification, false
 * logs a tap.
 */
class LogEventRequest(val bundle: Bundle, val received: Boolean) :
    // request method 1 is POST
    Request<Boolean?>(1, "https://api.gamehub.example/logging/v4/log", DispatchingCallback(18)),
    KoinComponent {

  /**
   * Both lazies resolve from the global Koin context on first use in getBody, so the dependencies
   * must be registered by then; SYNCHRONIZED runs each initializer once even under concurrent
   * access.
   */
  val userInfo = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<CounterState>()
  }

  val environmentInfo = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get<ProfileSession>()
  }

  /**
   * Caching is turned off before the request joins the shared queue, so the request bypasses
   * Volley's response cache.
   */
  init {
    setShouldCache(false)
    EventRegistry.getInstance().addToRequestQueue(this)
  }

  override fun deliverResponse(response: Boolean?) { }

  override fun getBody(): ByteArray {

    // ANDROID_ID is read only while the shared id is empty, and later requests reuse the stored
    // value.
    if (DeviceInfo.deviceId.isEmpty()) {
      DeviceInfo.deviceId = Settings.Secure.getString(SyvanexApplication.appContext?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    val destinations = JSONArray()
    destinations.put("bingo")

    val deviceInfo = JSONObject()
    deviceInfo.put("id", DeviceInfo.deviceId)
    deviceInfo.put("model", "${Build.MODEL} (${Build.BRAND})")
    val osInfo = JSONObject()
    osInfo.put("name", "android")
    osInfo.put("version", Build.VERSION.RELEASE)
    deviceInfo.put("os", osInfo)

    val context = JSONObject()
    context.put("userId", userInfo.value.getCount())

    val record = JSONObject()
    if (received) {
      record.put("Message", "Push notification received by device.")
      record.put("EventName", "Push Notification Received")
    } else {
      record.put("Message", "Push Notification Tapped by user.")
      record.put("EventName", "Push Notification Tapped")
    }
    record.put("Category", "PushNotifications")
    record.put("Verbosity", "INFO")
    record.put("Country", "UK")
    record.put("Environment", environmentInfo.value.profile.environmentName)
    record.put("Department", "client")
    record.put("Division", "BINGO".lowercase(Locale.ROOT))
    record.put("Service", "app")
    record.put("Type", "log")
    record.put("Destinations", destinations)
    record.put("SyvanexDocType", "push_notifications")
    // ClientTime is in whole seconds: 1700000123456 ms divided by 1000 gives 1700000123.
    record.put("ClientTime", System.currentTimeMillis() / 1000L)
    record.put("Stack", "")

    val data = JSONObject()
    // Each bundle extra is copied under its own key; org.json drops a key whose value is null.
    bundle.keySet().forEach {
      data.put(it!!, bundle.get(it))
    }

    record.put("Data", data)
    record.put("Device", deviceInfo)
    record.put("Context", context)

    val array = JSONArray()
    array.put(record)

    // The record is wrapped in an array and encoded as UTF-8, the default for Kotlin's
    // toByteArray.
    return array.toString().toByteArray()
  }

  /**
   * Directs the get calls in the lazy properties to the global Koin instance.
   */
  override fun getKoin(): Koin = GlobalContext.get()

  /**
   * Starts from ApiHeaders.buildHeaders(true) and sets the JSON Accept and Content-Type entries on
   * top.
   */
  override fun getHeaders() = ApiHeaders.buildHeaders(true).apply {
    put("Accept", "application/json")
    put("Content-Type", "application/json")
  }

  /**
   * Reports success whatever the reply holds, with no cache entry.
   */
  override fun parseNetworkResponse(response: NetworkResponse?): Response<Boolean?> = Response.success(true, null)
}
