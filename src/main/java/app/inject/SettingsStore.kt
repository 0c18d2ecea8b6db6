/*
 * Restores and saves user, session, audio, game history and deposit state through
 * SharedPreferences whose file name is the subclass's tag. load copies stored values into
 * Koin-injected objects once per instance, and other code reads that shared state afterwards. save
 * hands the preferences editor to UIActionHandler and skips when no name is set.
 */
package app.inject

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.deposits.DepositClusters
import com.syvanex.SyvanexApplication
import launcher.LauncherRepository
import login2.CounterState
import login2.ProfileSession
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.main.UIActionHandler

/**
 * Subclasses must be LocalStorageWriter: prefs and load cast this and use its tag as the preferences
 * file name, so any other subclass throws ClassCastException.
 */
abstract class SettingsStore : KoinComponent {
    abstract fun writeTo(editor: SharedPreferences.Editor)

    /**
     * Null while SyvanexApplication.appContext is unset, and save then writes nothing; mode 0
     * keeps the file private to the app.
     */
    val prefs: SharedPreferences?
        get() {
            return SyvanexApplication.appContext?.getSharedPreferences(
                (this as LocalStorageWriter).tag, 0
            )
        }
    val user: CounterState by inject()
    val appState: ProfileSession by inject()
    val history: LauncherRepository by inject()
    val audio: AudioSettings by inject()

    var loaded: Boolean = false

    fun load(context: Context) {
        // The flag is set before reading, so a later call returns at once even if this one threw
        // part way.
        if (loaded) return
        loaded = true

        val store = this as LocalStorageWriter
        val prefs = context.getSharedPreferences(store.tag, 0)
        appState.fromCache = prefs.getBoolean("firstVisit", true)
        appState.enabled = prefs.getBoolean("rememberMe", false)
        // Username and token come back only when rememberMe was stored as true; otherwise those
        // fields keep their current values.
        if (appState.enabled) {
            user.label = prefs.getString("username", "") ?: ""
            appState.displayName = prefs.getString("token", "") ?: ""
        }
        appState.selected = prefs.getBoolean("askedForBiometrics", false)
        appState.useBiometrics = prefs.getBoolean("useBiometrics", false)
        appState.timestamp = prefs.getLong("appEndTime", 0)
        appState.email = prefs.getString("lastBlogTime", "") ?: ""
        appState.startTime = prefs.getLong("welcomePageDate", 0)
        // Comma-separated list with blanks dropped, e.g. "a,,b" gives [a, b] and an empty string
        // gives an empty list.
        appState.items = prefs.getString("usedTips", "").orEmpty()
            .split(",")
            .filter { it.isNotEmpty() }
            .toMutableList()
        appState.stateFlow.value = (
            prefs.getString("favourites", "").orEmpty()
                .split(",")
                .filter { it.isNotEmpty() }
                .toMutableList()
        )
        val gameHistory = prefs.getString("gameHistory", "") ?: ""
        if (gameHistory.isNotEmpty()) {
            // Stored as a bracketed, comma separated list; keep distinct, non-empty names in lower case
            for (game in gameHistory.replace("[", "").replace("]", "").split(",")) {
                val name = game.trim().lowercase()
                val entries = history.pinnedNames
                if (entries.indexOf(name) == -1 && name.isNotEmpty()) {
                    entries.add(name)
                }
            }
        }
        // A malformed or non-boolean audio string stops the remaining audio loads and keeps what
        // was already merged, while the rest of load still runs.
        try {
            prefs.getString("musicPreferences", "")?.let {
                if (it.isNotEmpty()) this.audio.loadMusic(it)
            }
            prefs.getString("soundPreferences", "")?.let {
                if (it.isNotEmpty()) this.audio.loadSounds(it)
            }
            prefs.getString("vibrationPreferences", "")?.let {
                if (it.isNotEmpty()) this.audio.loadVibrations(it)
            }
        } catch (e: Exception) {
        }

        GlobalContext.get().get<ProfileSession>().locked = prefs.getBoolean("hasSeenWelcomePage", false)
        prefs.getString("clubPreferences", "")?.let {
            // Parsing is outside the try, so malformed club JSON throws out of load with loaded
            // already true.
            if (it.isNotEmpty()) (store.clubStore.value as AudioSettings).club = JSONObject(it)
        }
        // Deposit times live in a separate userDepositData file as a JSON map from int to long
        // lists, e.g. {"3":[10,20]} sets times[3] to a mutable [10, 20].
        val depositPrefs = context.getSharedPreferences("userDepositData", 0)
        if (depositPrefs != null) {
            val data = depositPrefs.getString("data", "")
            if (!data.isNullOrEmpty()) {
                DepositClusters.times = Json.decodeFromString(
                    MapSerializer(Int.serializer(), ListSerializer(Long.serializer())),
                    data
                ).mapValues { it.value.toMutableList() }.toMutableMap()
            }
        }
    }

    fun save() {
        // Skips saving when the primary name and environment name are both empty.
        if ((this.appState.getPrimaryName() + this.appState.profile.environmentName).isEmpty()) return
        // edit applies the changes asynchronously once UIActionHandler 9 has written them.
        prefs?.edit {
            UIActionHandler(9, this@SettingsStore).invoke(this)
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
