package support

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import android.net.ConnectivityManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** What a device has and does before the app's code runs, and Robolectric leaves out. */
object Host {
    /** Exceptions that escaped to a thread's end, which on a device would stop the app. */
    val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    fun boot() {
        // Installed before Firebase wraps the default handler, so a crash is kept for the test instead of ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); crashes.add(e) }
        // The display draws a frame every 16 ms as time passes, so an endless animation (a loading spinner) doesn't stall the looper.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
        if (java.security.Security.getProvider("AndroidKeyStore") == null) java.security.Security.addProvider(DeviceKeyStore())
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f1e0c0ffee0b0a7")
        // The system creates the manifest's providers when the process starts; Firebase reads its app values there.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syvanex.firebaseinitprovider")
    }

    /** The device's network comes up: every registered network callback hears of it, as the system tells them. */
    fun connectNetwork() {
        val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetwork ?: ShadowNetwork.newInstance(1)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        // A device's networks reach the internet; image loaders (Coil) check that before they fetch.
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        (manager.allNetworks.toList() + network).forEach { shadowOf(manager).setNetworkCapabilities(it, capabilities) }
    }

    /**
     * Remote config as the Firebase console would serve it: [values] become the app's values. They are
     * set as defaults, which no fetch here overrides, after the start-up has fetched (App.launch).
     */
    fun remoteConfig(vararg values: Pair<String, Any>) {
        val task = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))
        App.waitUntil { task.isComplete }
    }

    /**
     * The device's sensor accepts the finger on the biometric prompt [activity] shows: the prompt's
     * client hears of success with the crypto object it started the prompt with, as on a device
     * (Robolectric's prompt answers without it). False when no prompt is showing.
     */
    fun acceptFingerprint(activity: FragmentActivity): Boolean {
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) return false
        // androidx.biometric keeps the prompt's state in this activity's view model (package-private API).
        val model = ViewModelProvider(activity)[androidx.biometric.BiometricViewModel::class.java]
        val crypto = ReflectionHelpers.callInstanceMethod<BiometricPrompt.CryptoObject?>(model, "getCryptoObject")
        val result = ReflectionHelpers.callConstructor(
            BiometricPrompt.AuthenticationResult::class.java,
            ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
            ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC),
        )
        ReflectionHelpers.callInstanceMethod<Any?>(model, "setAuthenticationResult",
            ClassParameter.from(BiometricPrompt.AuthenticationResult::class.java, result))
        return true
    }

    /** The page [view] was asked to load has finished, as the renderer tells the WebView's client. */
    fun pageLoaded(view: android.webkit.WebView) {
        val shadow = shadowOf(view)
        shadow.webViewClient.onPageFinished(view, shadow.lastLoadedUrl)
    }
}
