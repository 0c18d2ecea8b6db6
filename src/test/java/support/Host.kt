package support

import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/** What a device has and does before the app's code runs, and Robolectric leaves out. */
object Host {
    /** Exceptions that escaped to a thread's end, which on a device would stop the app. */
    val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    fun boot() {
        // Installed before Firebase wraps the default handler, so a crash is kept for the test instead of ending the JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); crashes.add(e) }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f1e0c0ffee0b0a7")
        // The system creates the manifest's providers when the process starts; Firebase reads its app values there.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syvanex.firebaseinitprovider")
    }
}
