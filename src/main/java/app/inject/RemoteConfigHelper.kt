/*
 * Wraps Firebase Remote Config for typed reads and runs a one-time setup. The setup applies
 * settings, loads the XML defaults, then fetches and activates. RemoteConfigCallback drives each
 * step and, at the end, clears fetching and sets fetched.
 */
package app.inject

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RemoteConfigHelper {
    val firebase: FirebaseRemoteConfig = Firebase.remoteConfig
    var fetched: Boolean = false
    var fetching: Boolean = false

    /**
     * Query suffix made from the asset_version string, e.g. "12" gives "?version=12".
     */
    val versionQuery: String
        get() {
            return "?version=" + this.getString("asset_version")
        }

    fun getBoolean(key: String): Boolean {
        return this.firebase.getBoolean(key)
    }

    fun getLong(key: String): Long {
        return this.firebase.getLong(key)
    }

    fun getString(key: String): String {
        return this.firebase.getString(key)
    }

    /**
     * Suspends until the setup chain resumes it with true. If a fetch is already done or under way
     * it resumes with true at once, so a caller during a fetch does not wait for new values.
     */
    suspend fun fetchConfig(): Boolean {
        return suspendCoroutine { cont ->
            run {
                if (!this@RemoteConfigHelper.fetched && !this@RemoteConfigHelper.fetching) {
                    this@RemoteConfigHelper.fetching = true
                    val settings = remoteConfigSettings(RemoteConfigSettingsInit)
                    firebase.setConfigSettingsAsync(settings)
                        .addOnCompleteListener(RemoteConfigCallback(this@RemoteConfigHelper, cont, 2))
                    // Apply real-time config updates as they arrive
                    firebase.addOnConfigUpdateListener(object : ConfigUpdateListener {
                        // Activates pushed updates right away; errors from the update stream are
                        // ignored.
                        override fun onUpdate(configUpdate: ConfigUpdate) {
                            firebase.activate()
                        }

                        override fun onError(error: FirebaseRemoteConfigException) {
                        }
                    })
                } else {
                    cont.resume(true)
                }
            }
        }
    }
}
