package app.language

import androidx.lifecycle.lifecycleScope
import com.syvanex.R
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LanguageSyncTest {
    private val key = "Login:LoginButton"

    /** Runs the app's language sync as start-up does and returns the text it leaves for [key]. */
    private fun sync(manager: LanguageManager): String {
        manager.cache.clear()
        val job = App.activity.lifecycleScope.launch { LanguageSync(manager)(this) }
        App.waitUntil { job.isCompleted }
        return manager.translate(key)
    }

    @Test
    fun textsComeFromTheServerThenTheSavedFileThenTheBundledFile() {
        App.launch()
        val manager = GlobalContext.get().get<LanguageManager>()
        val saved = File(App.activity.filesDir, App.activity.getString(R.string.language_file_name))

        // The server's texts are used and saved for later.
        assertEquals("Log in", sync(manager))
        assertEquals("Log in", org.json.JSONObject(saved.readText()).getString(key))

        // Without the server, the texts saved by an earlier run are used.
        Backend.outage("/clients/app/bingo/en_gb.json", true)
        try {
            saved.writeText("""{"$key": "Sign in"}""")
            assertEquals("Sign in", sync(manager))

            // With nothing saved either, the texts bundled with the app are used.
            saved.delete()
            assertEquals("Log in", sync(manager))
        } finally {
            Backend.outage("/clients/app/bingo/en_gb.json", false)
        }
    }
}
