/*
 * Builds a homepage category from an optional JSON object, and falls back to a default for any
 * field whose object or key is absent. Launcher ids are resolved through the Koin-registered
 * LauncherRepository. Each found and available game is tagged with this category's name and kept
 * in feed order, while unknown or unavailable ids are dropped.
 */
package launcher

import org.json.JSONObject
import org.koin.core.context.GlobalContext

class HomepageConfig(args: JSONObject?) {
    var name: String
    var displayName: String
    var isLoaded = false
    @JvmField
    val recentlyPlayed: Int
    var homepageRows: Int = 1
    var launchers: ArrayList<GameInfo> = ArrayList<GameInfo>()
    var displayOnHomepage: Boolean = false

    init {
        name = args?.optString("name", "") ?: ""
        displayName = args?.optString("displayName", "") ?: ""
        recentlyPlayed = args?.optInt("recentlyPlayed", 0) ?: 0

        if (args != null) {
            if (args.has("launchers")) {
                val jar = args.getJSONArray("launchers")

                val rep: LauncherRepository = GlobalContext.get().get<LauncherRepository>()
                launchers.clear()
                for (idx in 0..<jar.length()) {
                    val lnr: GameInfo? = rep.findLauncher(jar.getJSONObject(idx).optString("id", ""))
                    if (lnr != null && lnr.isAvailable) {
                        // name is parsed above, so the tag matches this category;
                        // LauncherRepository.load uses these tags to find games with no category.
                        lnr.categoryNames.add(name)
                        launchers.add(lnr)
                    }
                }
            }

            if (args.has("appConfiguration")) {
                val appConf = args.getJSONObject("appConfiguration")
                displayOnHomepage = appConf.optBoolean("displayOnHomepage", false)
                homepageRows = appConf.optInt("numberOfHomepageRows", 1)
            }
        }
    }
}
