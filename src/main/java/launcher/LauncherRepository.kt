/*
 * Holds the launcher list and homepage categories parsed from a feed, plus lookups and colours for
 * the current launcher. load() appends launchers, and any later call that carries launchers
 * replaces the list. Categories are built only while none are held. HomepageConfig tags each game
 * it references, and load then gathers the untagged games into an extra category outside the live
 * environment. Lookups scan in list order and return the first match.
 */
package launcher

import android.graphics.Color
import login2.ProfileSession
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.context.GlobalContext

class LauncherRepository {
    ///the complete list of launchers
    val launchers: ArrayList<GameInfo> = ArrayList()

    ///the categories
    val categories: ArrayList<HomepageConfig?> = ArrayList()

    ///the current launcher
    var currentLauncher: GameInfo? = null

    var query: String = ""

    ///names of pinned games
    val pinnedNames: ArrayList<String> = ArrayList()
    /**
     * Set to the current time only when load replaces an existing launcher list; it stays 0 after
     * the first load.
     */
    var lastUpdated: Long = 0
    var hasLoaded = false

    val currentName: String
        get() = currentLauncher?.gameId ?: ""

    val currentColor: Int?
        get() {
            var returnColor: Int? = null
            if (currentLauncher != null) {
                // Null without a current launcher or navbar colour; an unparseable string lets
                // Color.parseColor's IllegalArgumentException reach the caller.
                if (currentLauncher!!.getSettings().navbarColour != null) {
                    returnColor = Color.parseColor(currentLauncher!!.getSettings().navbarColour)
                }
            }
            return returnColor
        }

    /**
     * Each game in list order is checked in turn. The checks are the exact display name, then a
     * lowercase display name equal to name, then "game_" plus the lowercased name against the
     * game's ids and names. For "Poker" that last check compares against "game_poker".
     */
    fun findLauncher(name: String): GameInfo? {
        val iterator: MutableIterator<GameInfo> = launchers.iterator()

        var game: GameInfo
        val sister = "game_" + name.lowercase()
        while (iterator.hasNext()) {
            game = iterator.next()
            val gdn = game.displayName

            if (gdn == name) {
                return game
            } else if (gdn!!.lowercase() == name) {
                return game
            } else if ((game.getSettings().gameID.isNotEmpty() && game.getSettings().gameID.equals(sister, ignoreCase = true))
                || (game.getSettings().platformGameId.isNotEmpty() && game.getSettings().platformGameId.equals(sister, ignoreCase = true))
                || (game.id.isNotEmpty() && game.id == sister)
                || game.name.equals(sister, ignoreCase = true)
                || game.gameId.equals(sister, ignoreCase = true)
            ) {
                return game
            }
        }

        return null
    }

    fun findCategory(name: String): HomepageConfig? {
        for (config in categories) {
            // Compares name and display name, ignoring case; the first such category wins.
            if (config!!.name.equals(name, ignoreCase = true) || config.displayName.equals(name, ignoreCase = true)
            ) {
                return config
            }
        }

        return null
    }

    val colors: IntArray?
        get() {
            try {
                if (currentLauncher != null && currentLauncher!!.getSettings().gradient != null) {
                    // An empty gradient gives one colour: the launcher's background colour or the
                    // default.
                    if (currentLauncher!!.getSettings().gradient!!.isEmpty()) {
                        return intArrayOf(currentLauncher!!.backgroundColour ?: Color.parseColor("#00BCAD"))
                    }
                }

                if (currentLauncher != null && currentLauncher!!.getSettings().gradient != null) {
                    // Whitespace is stripped before splitting, so " #FF0000, #00FF00" yields two
                    // colours. A gradient of only spaces becomes one empty entry, which
                    // Color.parseColor rejects.
                    val noWS = currentLauncher!!.getSettings().gradient!!.filterNot { it.isWhitespace() }
                    val hexColors = noWS.split(",")

                    val colours = IntArray(hexColors.size)

                    var i = 0
                    for (hex in hexColors) {
                        colours[i] = Color.parseColor(hex)
                        i++
                    }

                    return colours
                }
            } catch (e: Exception) {
                // Any parse failure replaces the whole gradient with the single default colour.
                return intArrayOf(Color.parseColor("#00BCAD"))
            }

            return null
        }

    @Throws(JSONException::class)
    fun load(jobj: JSONObject) {
        var jar: JSONArray?
        var args: JSONObject?
        val field = this.launchers

        if (jobj.has("launchers")) {
            jar = jobj.getJSONArray("launchers")

            // On a second feed, the launchers, current launcher and categories are cleared
            // together, which also lets the category block below rebuild.
            if (hasLoaded) {
                launchers.clear()
                currentLauncher = null
                categories.clear()
                hasLoaded = false
                lastUpdated = System.currentTimeMillis()
            }

            val len = jar.length()
            for (idx in 0..<len) {
                args = (jar.getJSONObject(idx))
                if (args != null) {
                    val game = GameInfo(args)
                    field.add(game)
                }
            }
            // A list is now loaded, so the next load replaces it.
            hasLoaded = true
        }

        val cats = categories
        // Runs on the first load or after a launcher reload cleared the categories. Running after
        // the launchers lets HomepageConfig's lookups find the new games when the Koin-registered
        // repository is this one.
        if (cats.isEmpty() && jobj.has("categories")) {
            jar = jobj.getJSONArray("categories")
            if (jar != null) {
                val len: Int = jar.length()
                for (idx in 0..<len) {
                    args = (jar.getJSONObject(idx))
                    val category = HomepageConfig(args)
                    cats.add(category)
                }
            }

            val koinRef = GlobalContext.get()
            val session = koinRef.get<ProfileSession>()
            // Outside the live environment, games no category tagged go into an extra
            // "uncategorised" category added last.
            if (session.profile.environmentName != "live") {
                val others = HomepageConfig(null)
                others.name = "uncategorised"
                others.displayName = "uncategorised"
                val games = ArrayList<GameInfo>()

                for (game in field) {
                    if (game.categoryNames.isEmpty()) {
                        games.add(game)
                    }
                }
                others.launchers = games
                cats.add(others)
            }

            sortPinned()
        }
    }

    fun sortPinned() {
        // Each pinned name goes through findLauncher. An available game goes into the games list,
        // and a missing or unavailable one goes into the names list.
        if (pinnedNames.isNotEmpty() && categories.isNotEmpty()) {
            val launchers = ArrayList<GameInfo>()
            val launchersWereVisible = ArrayList<String>()

            for (pinnedGameName in pinnedNames) {
                val mygame = this.findLauncher(pinnedGameName)
                if (mygame != null) {
                    if (mygame.isAvailable) {
                        launchers.add(mygame)
                    } else {
                        launchersWereVisible.add(pinnedGameName)
                    }
                } else {
                    launchersWereVisible.add(pinnedGameName)
                }
            }
        }
    }

    /**
     * Set once a newer feed is announced (remote config last_gamelauncher_update_timestamp after
     * lastUpdated); while set, the home and all-games refresh loads the feed again.
     */
    var updateSeen = false

    /** The home page's scroll offset, kept here so that it outlives the home view. */
    var y = 0
}
