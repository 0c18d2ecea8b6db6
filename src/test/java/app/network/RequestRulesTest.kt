/*
 * Checks request rules shared by API calls. ApiHeaders.buildHeaders adds a Basic Authorization
 * header from the player's CounterState only when asked and leaves the other headers unchanged. A
 * LoginRequest waits sixty seconds and is not retried.
 */
package app.network

import android.util.Base64
import app.login.handlers.LoginRequest
import com.android.volley.TimeoutError
import login2.CounterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RequestRulesTest {
    @Test
    fun headersCarryThePlayersCredentialsOnlyWhenAsked() {
        App.launch()
        val user = GlobalContext.get().get<CounterState>()
        user.count.intValue = 1001
        user.pageIndex = 4242

        val withAuth = ApiHeaders.buildHeaders(true)
        // The credentials are count and pageIndex joined by a colon, here "1001:4242",
        // Base64-encoded without line breaks as the Basic scheme needs.
        val expected = Base64.encodeToString("1001:4242".toByteArray(), Base64.NO_WRAP)
        assertEquals("Basic $expected", withAuth["Authorization"])
        assertEquals("1000", withAuth["x-syvanex-tenantid"])
        assertEquals("MobileApp", withAuth["X-Syvanex-DeviceType"])
        assertEquals("Android", withAuth["X-Syvanex-AppName"])

        val anonymous = ApiHeaders.buildHeaders(false)
        assertFalse(anonymous.containsKey("Authorization"))
        // Removing Authorization from the authenticated map must leave exactly the anonymous map,
        // so the two differ in that header only.
        assertEquals(withAuth - "Authorization", anonymous)
    }

    @Test
    fun aRequestWaitsSixtySecondsOnceAndIsNotRetried() {
        App.launch()
        val request = LoginRequest("https://www.mainsite.example/api/v5/login", "alice", "wrong",
            Continuation(EmptyCoroutineContext) {})
        val policy = request.retryPolicy
        assertEquals(60000, policy.currentTimeout)
        // Volley's retry throws the error back once no attempts remain, so a throw on the first
        // call means zero retries.
        assertThrows(TimeoutError::class.java) { policy.retry(TimeoutError()) }
    }
}
