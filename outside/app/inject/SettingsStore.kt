package app.inject

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.deposit.DepositStore
import app.util.AttributeUtils
import com.syvanex.SyvanexApplication
import launcher.LauncherRepository
import login2.CounterState
import login2.ProfileSession
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import vb.E_2
import vb.G_2
import vb.K_2

/**
 * Subclasses must be AppSettingsStore: prefs and load cast this and use its tag as the preferences
 * file name, so any other subclass throws ClassCastException.
 */
abstract class SettingsStore : KoinComponent {
    abstract fun writeTo(editor: SharedPreferences.Editor)

    val prefs: SharedPreferences?
        get() {
            // Null while the application context is unset, in which case save writes nothing.
            return SyvanexApplication.appContext?.getSharedPreferences(
                (this as AppSettingsStore).tag, 0
            )
        }
    val user: CounterState by inject()
    val appState: ProfileSession by inject()
    val history: LauncherRepository by inject()
    val audio: AudioSettings by inject()

    var loaded: Boolean = false

    fun load(context: Context) {
        // Runs once per instance; later calls do nothing, even with a different context.
        if (loaded) return
        loaded = true

        val store = this as AppSettingsStore
        val prefs = context.getSharedPreferences(store.tag, 0)
        appState.fromCache = prefs.getBoolean("firstVisit", true)
        appState.enabled = prefs.getBoolean("rememberMe", false)
        // The stored username and token are restored only when rememberMe was saved as true.
        if (appState.enabled) {
            user.label = prefs.getString("username", "") ?: ""
            appState.displayName = prefs.getString("token", "") ?: ""
        }
        appState.selected = prefs.getBoolean("askedForBiometrics", false)
        appState.useBiometrics = prefs.getBoolean("useBiometrics", false)
        appState.timestamp = prefs.getLong("appEndTime", 0)
        appState.email = prefs.getString("lastBlogTime", "") ?: ""
        appState.startTime = prefs.getLong("welcomePageDate", 0)
        // Empty pieces are dropped, so "" gives an empty list rather than one empty entry.
        appState.items = prefs.getString("usedTips", "").orEmpty()
            .split(",")
            .filter { it.isNotEmpty() }
            .toMutableList()
        appState.stateFlow.j(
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
                val entries = history.entries
                // The indexOf check keeps duplicates out, e.g. "[Bingo, bingo ]" adds the single
                // entry "bingo".
                if (entries.indexOf(name) == -1 && name.isNotEmpty()) {
                    entries.add(name)
                }
            }
        }
        // A malformed audio entry is swallowed; audio entries after it are skipped, while earlier
        // ones stay applied.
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
            // Unlike the audio entries, malformed club JSON throws out of load, after loaded is
            // already true.
            if (it.isNotEmpty()) store.clubState.value.club = JSONObject(it)
        }
        val depositPrefs = context.getSharedPreferences("userDepositData", 0)
        if (depositPrefs != null) {
            val data = depositPrefs.getString("data", "")
            if (!data.isNullOrEmpty()) {
                DepositStore.depositData = wb.b_2.d.a(
                    G_2(E_2.a, vb.c_2(K_2.a)),
                    data
                ) as Map<*, *>
            }
        }
    }

    fun save() {
        // Nothing is written while both names are empty, so an empty profile never overwrites
        // stored preferences.
        if ((this.appState.getPrimaryName() + this.appState.profile.account.name()).isEmpty()) return
        // edit applies the changes asynchronously once writeTo returns.
        prefs?.edit {
            writeTo(this)
        }
    }

    override fun getKoin(): Koin = AttributeUtils.koin()
}
