/*
 * Implements click actions as one callable object whose integer mode picks the behaviour, with
 * three untyped slots cast per mode on each invoke. The public constructors fill the slots in
 * different orders, so a mode works only when built through the matching constructor.
 */
package app.games.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.analytics.AnalyticsLogger as Analytics
import launcher.GameInfo
import launcher.LauncherRepository
import login2.ProfileSession
import app.inject.SettingsStore
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Click handler lambda.
 * Mode 0 relaunches the game against a custom endpoint, mode 1 cancels the search,
 * any other mode toggles the checked setting and saves it.
 */
internal class ClickHandler private constructor( private val mode: Int, private val endpoint: MutableState<*>, private val payload: Any, private val context: Any ) : () -> Unit {

    constructor(text: MutableState<String>, queryString: MutableState<String>, active: MutableState<Boolean>) : this(1, text, queryString, active)

    /**
     * Maps state to endpoint, owner to payload and target to context, with the caller choosing the
     * mode.
     */
    constructor(owner: KoinComponent, target: Any, state: MutableState<*>, mode: Int) : this(mode, state, owner, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.mode) {
            0 -> {
                val game = this.payload as GameInfo
                val scope = this.context as CoroutineScope
                val endpoint = this.endpoint as MutableState<String>

                // Reads the launcher repository from the global Koin context and throws
                // IllegalStateException if Koin has not been started.
                val repo = GlobalContext
                    .getOrNull()?.get<LauncherRepository>()
                    ?: throw IllegalStateException("KoinApplication has not been started")

                var url = endpoint.value
                if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://$url"
                // The copy is built from JSON holding only the game's id, so it carries that id
                // plus the typed URL; it becomes the current launcher before the coroutine opens
                // it.
                val copy = GameInfo(org.json.JSONObject().put("id", game.id)).apply {
                    this.resolvedLaunchUrl = url
                    this.launchUrl = url
                }
                repo.currentLauncher = copy
                scope.launch(block = SyncCoroutine(copy))
            }
            1 -> {
                val text = this.endpoint as MutableState<String>
                when {
                    (text.value.length) > 0 -> {
                        // Logging runs before the fields are cleared so the event still has the
                        // term; an empty term logs nothing.
                        Analytics.logEvent("search_cancelled", Bundle().apply {
                            putString(FirebaseAnalytics.Param.SEARCH_TERM, text.value)
                        })
                    }
                }

                val txt = this.payload as MutableState<String>
                val searching = this.context as MutableState<Boolean>
                text.value = ""
                txt.value = ""
                searching.value = false
            }
            else -> {
                val checked = this.endpoint as MutableState<Boolean>
                val prefs = this.payload as ProfileSession
                val api = this.context as SettingsStore
                // The flag is flipped first so prefs.enabled receives the new value before save
                // runs.
                checked.value = !checked.value
                prefs.enabled = checked.value
                api.save()
            }
        }
    }
}
