/*
 * Declares a Retrofit interface whose suspend calls each take the request URL per call through
 * @Url and return the raw response body as a String for the caller to parse. Every call but one is
 * a GET that takes a header map, like the one ApiHeaders.buildHeaders returns; postRequest is the
 * only POST and sends a String body.
 */
package app.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    /**
     * Response<String> keeps the status code and headers available, so callers can check success
     * before reading the body.
     */
    @GET
    suspend fun fetchNotifications(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /**
     * Takes no header map, so no per-call headers such as Authorization are added to this request.
     */
    @POST
    suspend fun postRequest(
        @Url fullUrl: String,
        @Body body: String
    ): Response<String>

    @GET
    suspend fun fetchDraws(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchSettings(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchWallet(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchConfig(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchTickets(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchPrizes(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchBalance(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    @GET
    suspend fun fetchProfile(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /** The number of players online, as plain text (g8/fetchPlayersOnlineCount). */
    @GET
    suspend fun getPlayersOnline(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>

    /** The live game stats, {"jackpots":[…],"players":n} (g8/fetchPlayersOnlineCount). */
    @GET
    suspend fun getLiveGameStats(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>
    ): Response<String>
}
