/*
 * Reads SDK_INT from android.os.Build.VERSION once by reflection, giving null off Android, on any
 * failure, or when the value is not positive.
 */
package compat

internal object AndroidBuildInfo {
    @JvmField
    val sdkInt: Int? = run {
        try {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            sdkIntField.get(null) as? Int
        } catch (_: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
