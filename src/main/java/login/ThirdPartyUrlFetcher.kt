/*
 * Builds the third-party login address from the session's primary name and the environment's path,
 * then calls the API with built headers. It keeps the body only if it matches Android's web-URL
 * pattern. Any failure becomes an empty string, which shows the error toast instead of opening the
 * page.
 */
package login

import login2.ProfileSession
import com.syvanex.R
import android.util.Patterns
import android.widget.Toast
import app.network.ApiHeaders
import app.network.ApiHolder
import app.ui.ActivityTasks
import org.koin.core.context.GlobalContext
import app.ui.UiHelpers
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import kotlin.coroutines.cancellation.CancellationException

/**
 * Requests the third-party login URL and opens it; shows an error toast when
 * the request fails or the body is not a valid web URL.
 */
suspend fun ThirdPartyUrlFetcher() {
    SyvanexApplication.currentActivity?.runOnUiThread(u_2(13, "LoadingSpinner:Android"))

    val config = GlobalContext.get().get<ProfileSession>()
    // Cancellation is rethrown so the coroutine still stops. Any other exception becomes null and
    // is handled like an unsuccessful response.
    val response = try {
        ApiHolder.api.fetchBalance(
            config.getPrimaryName() + config.getProfile().environment.thirdPartyLoginPath,
            ApiHeaders.buildHeaders(true),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    val thirdPartyUrl = if (response != null && response.isSuccessful) {
        val url = response.body().orEmpty()
        // A null body becomes empty and, like a non-URL body, ends as the empty string.
        if (Patterns.WEB_URL.matcher(url).matches()) url else ""
    } else ""

    SyvanexApplication.currentActivity?.let {
        // This runs on success and failure alike, before the result is used.
        ActivityTasks.run(10, it)
    }

    if (thirdPartyUrl.isNotEmpty()) {
        UiHelpers.openInChrome(thirdPartyUrl)
    } else {
        Toast.makeText(
            SyvanexApplication.appContext,
            SyvanexApplication.appContext?.resources?.getString(R.string.third_party_error) ?: "",
            Toast.LENGTH_LONG,
        ).show()
    }
}
