/*
 * Keeps per-key on/off flags for sounds, music and vibrations, filled from JSON object strings,
 * plus a club JSON object. Koin lookups go to the global container.
 */
package app.inject

import org.koin.core.context.GlobalContext
import launcher.LauncherRepository
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.HashMap

class AudioSettings : KoinComponent {
    val sounds = HashMap<String, Boolean>()
    val music = HashMap<String, Boolean>()
    val vibrations = HashMap<String, Boolean>()
    var club: JSONObject = JSONObject()
    val history: LauncherRepository by inject()

    /**
     * Merges each key of the JSON object into music, overwriting keys already present and keeping
     * the others. A non-boolean value throws JSONException after earlier keys are stored.
     */
    @Throws(JSONException::class)
    fun loadMusic(data: String) {
        val json = JSONObject(data)
        for (key in json.keys()) music[key] = json.getBoolean(key)
    }

    @Throws(JSONException::class)
    fun loadSounds(data: String) {
        val json = JSONObject(data)
        for (key in json.keys()) sounds[key] = json.getBoolean(key)
    }

    @Throws(JSONException::class)
    fun loadVibrations(data: String) {
        val json = JSONObject(data)
        for (key in json.keys()) vibrations[key] = json.getBoolean(key)
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
