/*
 * Turns a view intent or a link string into an Action and runs it. handleIntent may first switch
 * environment from an "env" extra. It then parses the data URI through the parser chain and either
 * runs the action or parks it in pendingLink until navigation is ready. An action labelled for
 * another environment relaunches the app with that label and exits the process.
 */
package app.deeplink

import org.koin.core.context.GlobalContext
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.net.toUri
import app.action.Action
import app.config.Environment
import app.deeplink2.CustomProtocolGameParser
import app.deeplink2.CustomProtocolLinkParser
import app.deeplink2.CustomProtocolPageParser
import app.deeplink2.CustomSchemeParser
import app.deeplink2.DeepLinkParser
import app.deeplink2.AppLinkPageParser
import app.deeplink2.ExternalLinkParser
import app.deeplink2.NavigateIdParser
import app.deeplink2.OnelinkParser
import app.deeplink2.SisterAppParser
import app.deeplink2.UmbracoPageParser
import app.inject.KoinServiceFactory
import app.parsing.ParserChain
import com.syvanex.SyvanexApplication
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import app.config.AppEnvironment

object DeepLinkHandler : KoinComponent {

    /**
     * Created once on first use, under a lock, and cast to AppEnvironment.
     */
    val environmentLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinServiceFactory(DeepLinkHandler, 7).invoke() as AppEnvironment }

    /**
     * Set by each successful parse whose action does not run yet, and cleared when one does run.
     */
    var pendingLink: Action? = null
    var initialized = false


    private val router = ParserChain(
        arrayOf(
            UmbracoPageParser(),
            DeepLinkParser(),

            AppLinkPageParser(),
            CustomProtocolGameParser(),
            CustomProtocolPageParser(),
            CustomSchemeParser(),

            SisterAppParser(),

            OnelinkParser(),
            CustomProtocolLinkParser(),
            ExternalLinkParser(),

            NavigateIdParser(),
        )
    )


    fun handleIntent(intent: Intent?, isNavigationReady: Boolean): Boolean {
        // Without a data string nothing is routed and no environment is changed.
        if (intent == null || intent.dataString.isNullOrEmpty()) return false

        val extras = intent.extras
        val env by environmentLazy

        // Only "dev" and "stage" switch the environment, and this happens before parsing.
        if (extras != null && extras.containsKey("env")) {
            intent.getStringExtra("env").let { envLabel ->
                when (envLabel) {
                    "dev" -> env.selectEnvironment(Environment.DEV)
                    "stage" -> env.selectEnvironment(Environment.STAGE)
                }
            }
        }

        val rawInput = intent.dataString ?: ""
        // A string that cannot become a URI is logged and reported as unhandled.
        val uri = try {
            val uri = rawInput.toUri()
            uri
        } catch (e: Exception) {
            Log.e("ParsingService", "Failed to parse deep link: $rawInput")
            return false
        }

        val action = router.parse(uri.toString())

        // Handle Navigation Ready Logic
        val actionToRun = if (action is Success) {
            val result = action.result as Action?
            result.takeIf { isNavigationReady || it != null && it.isAvailable() }
                .also { pendingLink = if (it == null) result else null }
        } else null


        // The environment label comes from the runnable action, else from the pending one.
        val env2 = actionToRun?.getLabel() ?: pendingLink?.getLabel()

        // A link for another environment restarts the app in that environment
        if (env2 != null && env2 != env.environmentName) {
            val activity = SyvanexApplication.currentActivity
            if (activity != null) {
                val updateIntent : Intent? = Intent(Intent.ACTION_VIEW)
                    .setData(uri).putExtra("env",env2)


                // This local shadows the parameter. It is the app's launch intent in a fresh
                // cleared task, carrying the same URI and the env extra that the top of
                // handleIntent reads.
                val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent?.action = updateIntent?.action
                intent?.data = updateIntent?.data
                val extras = updateIntent?.extras
                if (extras != null && intent != null) {
                    intent.putExtras(extras)
                }
                val context = SyvanexApplication.appContext
                if (context != null && intent != null) {
                    context.startActivity(intent, Bundle())
                    activity.finish()
                    // With no activity or context the restart is skipped; otherwise exiting here
                    // means the action never runs in the old environment.
                    Runtime.getRuntime().exit(0)
                }
            }
        }

        actionToRun?.execute()
        // False when the link was only deferred or did not parse.
        return actionToRun != null
    }

    fun handleLink(link: String, isNavigationReady: Boolean): Boolean {
        try {
            // Any exception while building or handling the intent is logged and gives false.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = link.toUri()
            val result = handleIntent(intent, isNavigationReady)
            return result
        } catch (e: Exception) {
            Log.w("ParsingService", "Failed to parse deep link: $link")
            return false
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
