/*
 * Refreshes the launcher repository from the API and mirrors whether launchers and categories are
 * present into two states. A successful non-null body is parsed as JSON into the model. Both
 * states are recomputed even if the request failed. When either list is still empty, a toast shows
 * the translated refresh error, using the LanguageManager fetched from Koin's global context.
 */
package app.favourites

import android.widget.Toast
import app.network.ApiHolder
import com.syvanex.SyvanexApplication
import org.koin.core.context.GlobalContext
import app.language.LanguageManager
import launcher.LauncherRepository as GameModel
import org.json.JSONObject
import retrofit2.Response
import androidx.compose.runtime.MutableState

class RefreshGamesCoroutine(
    private val viewModel: GameModel,
    private val viewState: MutableState<Boolean>,
    private val state2: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        // Reloads only when nothing is loaded yet or the model asks for it.
        if (viewModel.launchers.isEmpty() || viewModel.updateSeen) {
            val cast = com.bumptech.glide.c_2.Y(ApiHolder.api()) as Response<*>
            if (cast.isSuccessful) {
                val body = cast.body() as String?
                if (body != null) {
                    viewModel.load(JSONObject(body))
                }
            }
            val hasGames = !viewModel.launchers.isEmpty()
            viewState.value = hasGames
            state2.value = !viewModel.categories.isEmpty()
            // This reads the values just written, so it checks the lists as they are after the
            // fetch attempt.
            if (!(viewState.value as Boolean) || !(state2.value as Boolean)) {
                // If Koin has not been started, this throws IllegalStateException instead of
                // skipping the toast.
                val koinApplication = GlobalContext.getKoinApplicationOrNull()
                    ?: throw IllegalStateException("KoinApplication has not been started")

                val languageManager = koinApplication.koin.get<LanguageManager>()

                val text = (languageManager as LanguageManager).translate(
                    "Error:RefreshApp",
                    r = com.syvanex.R.string.error_refresh_app
                )
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(SyvanexApplication.appContext, text, 1).show()
            }
        }
        // This also runs when no fetch happened, so the states' earlier values decide whether
        // hasLoaded becomes true; it is never reset to false here.
        if (viewState.value as Boolean && state2.value as Boolean) {
            viewModel.hasLoaded = true
        }
    }
}
