/*
 * Refreshes a Compose consent flag from the server, but only while the home destination is
 * current. A failed response or an empty body leaves the flag unchanged.
 */
package app.consent

import V.o_2
import androidx.compose.runtime.MutableState
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.network.ApiHeaders
import app.network.ApiHolder
import app.ui2.SessionHolder

class FetchConsentStatus(
    private val state: MutableState<Boolean>,
) {

    suspend operator fun invoke() {
        if (NavigationController.currentDestination() != NavDestination.HOME)
            return

        // Settings are requested for the current session's primary name and account id.
        val response = ApiHolder.api.fetchSettings(
            SessionHolder.session.let { o_2.s(it.primaryName, it.profile.account.id()) },
            ApiHeaders.buildHeaders(true),
        )
        if (response.isSuccessful) {
            response.body()?.let { body ->
                ApiHolder.apiSingleton
                    .decodeFromString(ConsentResponse.serializer(), body)
                    .let {
                        // Null fields never match their literals. For example, declined=null with
                        // expired=true sets true, while all three null sets false.
                        state.value = it.declined == false ||
                                it.expired == true ||
                                it.missing == true
                    }
            }
        }
    }
}
