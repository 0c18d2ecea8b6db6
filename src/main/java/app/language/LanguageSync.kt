/*
 * Refreshes the translation cache, either from the network or, failing that, from the saved file
 * and then the bundled asset. It then saves the data to the app's files dir and posts
 * LanguageUpdatedEvent.
 */
package app.language

import com.syvanex.R
import app.events.LanguageUpdatedEvent
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File

class LanguageSync(private val manager: LanguageManager) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {

        val response = withContext(Dispatchers.IO) {
            LanguageFetchAction(manager).invoke()
        }

        // Fall back to the saved file, then to the bundled asset
        val data: JSONObject = response ?: (try {
            LanguageManager.loadLocalLanguage() ?: LanguageManager.loadAssetLanguage()
        } catch (ex: Exception) {
            null
        }) ?: return

        val names = data.names()
        if (names != null) {
            val count = names.length()
            for (index in 0 until count) {
                // Cancellation is checked per key, so a cancelled sync can leave the cache only
                // partly updated.
                coroutineScope.coroutineContext.ensureActive()
                val name = names.getString(index)
                manager.cache[name] = data.getString(name)
            }
        }

        SyvanexApplication.currentActivity?.let {
            val dir = it.filesDir
            val fileName =
                SyvanexApplication.appContext?.resources?.getString(R.string.language_file_name)
                    ?: ""
            val file = File(dir, fileName)
            // The file is rewritten even when the data came from it or from the asset, so the next
            // offline start finds it.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            file.writeText(data.toString())
        }

        EventBus.getDefault().post(LanguageUpdatedEvent())
    }
}
