package app.favourites

import android.widget.Toast
import api.ApiClient
import com.syvanex.SyvanexApplication
import di.KoinHolder
import app.language.LanguageManager
import model.GameModel
import org.json.JSONObject
import retrofit2.Response
import runtime.MutableValue

class RefreshGamesCoroutine(
    private val viewModel: GameModel,
    private val viewState: MutableValue,
    private val state2: MutableValue
) {

    suspend operator fun invoke() {
        // Reloads only when nothing is loaded yet or the model asks for it.
        if (viewModel.primaryList.isEmpty() || viewModel.stale) {
            // A failed response or a null body leaves the model as it was, but both flags are
            // still recomputed from it.
            val cast = com.bumptech.glide.c_2.Y(ApiClient.service()) as Response<*>
            if (cast.isSuccessful) {
                val body = cast.body() as String?
                if (body != null) {
                    viewModel.update(JSONObject(body))
                }
            }
            val hasGames = !viewModel.primaryList.isEmpty()
            viewState.value = hasGames
            state2.value = !viewModel.secondaryList.isEmpty()
            // The toast shows if either list is empty, and Koin must already be started or this
            // throws IllegalStateException.
            if (!(viewState.value as Boolean) || !(state2.value as Boolean)) {
                val koinApplication = KoinHolder.application
                    ?: throw IllegalStateException("KoinApplication has not been started")

                val languageManager = koinApplication.koin.rootScope.get(null, LanguageManager::class, null)

                val text = LanguageManager.textOrDefault(
                    languageManager as LanguageManager,
                    "Error:RefreshApp",
                    null,
                    com.syvanex.R.string.error_refresh_app,
                    2
                )
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(SyvanexApplication.appContext, text, 1).show()
            }
        }
        // onLoaded needs both flags true. When the reload is skipped, the flags keep their earlier
        // values.
        if (viewState.value as Boolean && state2.value as Boolean) {
            viewModel.onLoaded()
        }
    }
}
