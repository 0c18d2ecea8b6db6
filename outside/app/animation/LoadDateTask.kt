/*
 * Fetches a timestamp string once from fetchWallet for the current site and parses it as UTC. It
 * writes the result in day/month/year form into dateState, then sets visibleState from whether
 * that text is non-empty.
 */
package app.animation

import app.main.AppLocale
import app.network.ApiHeaders
import app.network.ApiHolder
import app.ui2.SiteHolder
import V.i0_2
import V.o_2
import java.text.SimpleDateFormat
import java.util.TimeZone

class LoadDateTask(
    private val dateState: i0_2<String>,
    private val visibleState: i0_2<Boolean>
) {
    suspend fun load() {
        // A non-empty dateState means a load already succeeded, so later calls make no request.
        if (dateState.value.isNotEmpty()) return

        val api = ApiHolder.getApi()
        val currentSite = SiteHolder.current
        val response = api.fetchWallet(
            o_2.s(currentSite.getPrimaryName(), currentSite.getProfile().server.getBaseUrl()),
            ApiHeaders.buildHeaders(true)
        )

        if (response.isSuccessful) {
            val raw = response.body()
                .orEmpty()
                .replace("\"", "")

            val inputFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", AppLocale.locale).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

            val date = inputFormatter.parse(raw) ?: return
            // No time zone is set here, so the parsed UTC instant is shown in the device's default
            // zone.
            val outputFormatter = SimpleDateFormat("dd/MM/yyyy HH:mm", AppLocale.locale)

            dateState.value = outputFormatter.format(date)
            visibleState.value = dateState.value.isNotEmpty()

        }
    }
}
