package app.device

/** The device's ANDROID_ID, stored at startup and sent with API calls and game launches. */
object DeviceInfo {
    @JvmField
    var deviceId: String = ""
}
