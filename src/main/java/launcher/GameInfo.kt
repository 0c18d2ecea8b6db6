package launcher

import com.syvanex.R
import android.graphics.Color
import com.syvanex.SyvanexApplication
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import login2.CounterState
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps one game entry from the lobby JSON. Top-level strings are trimmed, and a missing key gives
 * "" rather than null.
 */
class GameInfo(private val info: JSONObject) : KoinComponent, Cloneable {
    val name: String = info.optString("name", "").trim()
    val displayName: String = info.optString("displayName", "").trim()
    val id: String = info.optString("id", "").trim()
    val gameId: String = info.optString("gameId", "").trim()
    val gameType: String = info.optString("gameType", "").trim()
    var iconUrl: String = ""
    var splashUrl: String = ""
    var minimumVersion: String = "0.0.0"
    var launchUrl: String = ""
    var resolvedLaunchUrl: String = ""

    val gameEngineId: Int = info.optInt("GameEngineId")
    val launchType: String = info.optString("launchType", "game")

    var label: String = ""
    val queue: ArrayList<*> =  ArrayList<Any?>()
    private val settings: GameSettings
    // Names of the categories that list this game, filled while HomepageConfig resolves its ids.
    val categoryNames: ArrayList<String> = ArrayList()

    var tags: List<String> = emptyList()
    var backgroundColour: Int? = null
    val isBeta: Boolean

    init {
        // ignoreUnknownKeys lets a settings object with extra keys still decode instead of
        // throwing.
        val json = Json {
            ignoreUnknownKeys = true
            prettyPrint = true
            isLenient = true
        }

        // With no settings object, "{}" is decoded, so every GameSettings field takes its default.
        var settingsObj = info.optJSONObject("settings")
        if (settingsObj == null) {
            settingsObj = JSONObject()
        }

        settings = json.decodeFromString(GameSettings.serializer(), settingsObj.toString())
        // Splits only on comma plus space. For example, "slots, jackpot" gives ["slots",
        // "jackpot"], while "a,b" stays one tag. An empty string gives a single empty tag.
        tags = settings.searchTerms.split(", ")

        // Both a JSON null and the literal text "null" are skipped. Any other unparseable colour
        // makes Color.parseColor throw out of the constructor.
        if (info.has("backgroundColour") && !info.isNull("backgroundColour")) {
            val colour: String = info.getString("backgroundColour")
            if (colour != "null") {
                backgroundColour = Color.parseColor(colour)
            }
        }

        // getJSONObject throws JSONException if the key holds something other than an object. The
        // same applies to the config, version and image lookups below.
        if (info.has("label")) {
            label = info.getJSONObject("label").optString("name", "")
        }

        if (info.has("appConfiguration")) {
            val config = info.getJSONObject("appConfiguration") //get config object
            launchUrl = config.optString("launchUrl", "")
            if (config.has("minimumVersion")) {
                val version = config.getJSONObject("minimumVersion") // get the version list
                minimumVersion = version.optString("android", "0.0.0") // retrieve version
            }
        }

        if (info.has("imageUrls")) {
            val images = info.getJSONObject("imageUrls") // get image objects
            iconUrl = images.optString("icon", "")
            splashUrl = images.optString("splash", "")
        }

        // Can the user see beta games?
        isBeta = if (label.lowercase(Locale.ROOT) == "Beta".lowercase(Locale.ROOT) && settings.betaAccess.isNotEmpty()) {
            // This is resolved from the global Koin context while the object is being built, so
            // Koin must already be started. For example, betaAccess "QA Team, Staff" becomes
            // ["qateam", "staff"], and a counter label "staff" matches.
            val counterState: CounterState = GlobalContext.get().get()
            val agentLabel = counterState.label.lowercase(Locale.ROOT).replace(Regex("\\s+"), "")
            val allowedLabels = settings.betaAccess.split(",").map { s: String ->
                s.lowercase(Locale.ROOT).replace(Regex("\\s+"), "")
            }
            (allowedLabels.contains(agentLabel))
        } else {
            (label.lowercase(Locale.ROOT) == "Beta".lowercase(Locale.ROOT))
        }
    }

    fun getSettings(): GameSettings {
        return settings
    }

    suspend fun fetchGameVersion() {
        // Once a URL is resolved, later calls do nothing. An empty launchUrl leaves it empty, so
        // the next call runs again.
        if (resolvedLaunchUrl.isNotEmpty()) {
            return
        }

        // The version lookup always completes without a result
        val resp = suspendCoroutine<JSONObject?> {
            it.resume(null)
        }

        if (resp != null) {
            // For example, launchUrl "games/" and version "1.2+3" give "games/1.2/3/index.html".
            resolvedLaunchUrl = launchUrl + resp.optString("version").replace("+", "/") + "/index.html"
        } else {
            resolvedLaunchUrl = launchUrl
        }
    }

    fun useLegacyGameConnection(): Boolean {
        // This is read from the raw JSON because the settings descriptor has no such element. It
        // is false when absent.
        var set: JSONObject? = info.optJSONObject("settings")
        if (set == null) {
            set = JSONObject()
        }

        return set.optBoolean("useLegacyGameConnection")
    }

    /**
     * The copy is re-parsed from the same JSON, so resolvedLaunchUrl and any other mutated vars
     * return to their parsed values.
     */
    override fun clone(): Any {
        return GameInfo(info)
    }

    val isArcade: Boolean
        get() = gameType == "arcade"

    /**
     * Returns whether this game should be available to the user.
     * This is always true unless the label is "Beta", in which case it's only
     * true if the user is a beta tester.
     */
    val isAvailable: Boolean
        get() {
            return !label.equals("Beta", ignoreCase = true) || isBeta
        }
    val isBingo: Boolean
        get() = gameType == "bingo"

    val isSisterApp: Boolean
        get() {
            // With no app context, both sides are compared against "", so a game with an empty
            // name or displayName counts as the sister app.
            return name == SyvanexApplication.appContext?.resources?.getString(R.string.sister_app_name) ?: "" || displayName == SyvanexApplication.appContext?.resources?.getString(R.string.sister_app_name) ?: ""
        }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /** A fresh copy of this game, re-parsed from the same JSON; the public form of clone. */
    fun copy(): GameInfo = GameInfo(info)

    /** The game's description in the feed, one of the texts the games search matches. */
    val description: String = info.optString("description", "").trim()

    /** The texts, for the label words the games search matches ("Search:New", "Search:Promo"). */
    val languageManager: app.language.LanguageManager by inject()

    /** Remote config, for the games search's typo tolerance. */
    val remoteConfig: app.inject.RemoteConfigHelper by inject()
}
