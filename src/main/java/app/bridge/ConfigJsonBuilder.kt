/*
 * Fills kotlinx JsonObjectBuilder blocks with configuration drawn from the WebAppConnection's
 * wallet, player and game session. The selector i picks which object is written. Selector 0 writes
 * the top-level app config and nests an api object by creating a second builder with selector 2.
 * Selector 1 writes user details, and any other value writes the api address object. Each instance
 * is a function value, so it can be handed straight to putJsonObject or any other
 * JsonObjectBuilder block.
 */
package app.bridge

import android.content.Context
import app.util.BuildInfo
import com.syvanex.SyvanexApplication
import kotlin.text.Regex
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * i is only compared with 0 and 1; every other value falls through to the api branch.
 */
class ConfigJsonBuilder(val owner: WebAppConnection, val i: Int) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        when (i) {
            0 -> {
                // The !! throws if the application context has not been set before this branch
                // runs.
                val context: Context = SyvanexApplication.appContext!!
                val version = BuildInfo.version()
                // Keeps the text before the first non-word, non-dot character followed by two or more word
                // characters. For example "5.1.0-beta" gives "5.1.0", and with no match the whole
                // string is kept.
                builder.put("appVersion", Regex("([^.\\w]\\w)\\w+").split(version)[0])
                builder.put("environment", owner.wallet.profile.environmentName)
                builder.put("platform", "app")
                // When there is no current launcher, the ?. chain yields null and the key is
                // written as JSON null rather than omitted; the same holds for url and
                // localUserPrefs.
                builder.put("name", owner.gameSession.currentLauncher?.gameId)
                builder.put("primaryColour", "#00BCAD")
                builder.put("navBarColour", "#00BCAD")
                builder.put("hostUrl", owner.wallet.primaryName)
                builder.put("url", owner.gameSession.currentLauncher?.resolvedLaunchUrl)
                // The timeout is in milliseconds, 15000 being 15 seconds.
                builder.put("loadTimeoutInMs", 15000)
                builder.put("localUserPrefs", owner.gameSession.currentLauncher?.getSettings()?.localUserPrefs)
                // Reuses this class with selector 2, so the api object comes from the else branch
                // below.
                builder.putJsonObject("api", ConfigJsonBuilder(owner, 2))
            }
            1 -> {
                // Every value in this branch is read from the connection's player and wallet at
                // call time, so the object reflects their state at that moment.
                builder.put("username", owner.player.label)
                builder.put("userId", owner.player.getCount())
                builder.put("crossCheck", owner.player.pageIndex)
                builder.put("sessionResumptionAuthId", owner.wallet.displayName)
                builder.put("hasExtraId", owner.wallet.hasExtraId)
                builder.put("idVerified", owner.wallet.idVerified)
                builder.put("isUserOptedInToReceiveSms", true)
                builder.put("numberOfDeposits", owner.player.attempts)
                builder.put("site", owner.player.retries)
                builder.put("termsAndConditionsVersion", 1)
                // If getSelectedIndex returns an integer, the division truncates; 1234 gives 12,
                // and the undivided value goes into totalBalanceAsPence below.
                builder.put("totalBalance", owner.player.getSelectedIndex() / 100)
                builder.put("totalBalanceAsPence", owner.player.getSelectedIndex())
                builder.put("userMustAcceptTermsAndConditions", owner.player.loading)
                builder.put("userType", owner.player.errors)
            }
            else -> {
                // Each address is primaryName with a path appended and no separator handling. If
                // primaryName is "h", myAccount becomes "h/my-account", and a primaryName ending
                // in "/" gives a doubled slash.
                builder.put("domain", owner.wallet.primaryName)
                builder.put("myAccount", "${owner.wallet.primaryName}/my-account")
                builder.put("transactionHistory", "${owner.wallet.primaryName}/my-account/transaction-history")
                builder.put("safeplay", "${owner.wallet.primaryName}/my-account/safeplay")
                // The environment paths are concatenated directly after primaryName, so any
                // separator has to come from the paths themselves.
                builder.put("featureToggles", "${owner.wallet.primaryName}${owner.wallet.profile.environment.featureTogglePath}")
                builder.put("login", "${owner.wallet.primaryName}${owner.wallet.profile.environment.loginPath}")
                builder.put("sessionResumption", owner.wallet.fullName)
                builder.put("userPreferences", "${owner.wallet.primaryName}/api/v2/UserPreferences")
                builder.put("timeKeeper", "${owner.wallet.primaryName}${owner.wallet.profile.environment.timekeeperAckPath}")
            }
        }
    }
}
