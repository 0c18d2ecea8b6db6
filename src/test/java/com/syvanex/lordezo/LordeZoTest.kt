/*
 * Tests the account web page reached from the bottom bar and from registration: the URL it loads
 * with a single-use auth id, and what the app does when the page calls its PlatformConnection
 * bridge, either to log out or to finish registration. Robolectric runs no page script, so
 * Host.pageLoaded marks the load as finished and the tests call WebBridge methods directly, as the
 * page's script would. LordeZo.webView is the shared web view that App.launch clears before each
 * test, so it is only read after the destination has changed.
 */
package com.syvanex.lordezo

import android.net.Uri
import app.lordezo.WebBridge
import app.ui.UiHelpers
import login2.CounterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend
import support.Host

/** The account web page: opening it with the session, and what its bridge asks of the app. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LordeZoTest {
    /** Logs in, taps My Account in the bottom bar and lets the page finish loading; gives the page's bridge. */
    private fun openMyAccount(): WebBridge {
        App.launchAndLogIn("alice", "Bingo123")
        App.tap("My Account")
        assertTrue(App.waitUntil { App.destination() == "utility_web_view" })
        // The shared web view exists only once the utility web view destination is showing, hence
        // the non-null assertion after the wait.
        val page = LordeZo.webView!!
        Host.pageLoaded(page)
        return shadowOf(page).getJavascriptInterface("PlatformConnection") as WebBridge
    }

    @Test
    fun myAccountOpensTheSitePageWithTheSession() {
        openMyAccount()

        // Only scheme, host and path are compared, so the order of the query parameters does not
        // matter; they are checked one by one below.
        val url = Uri.parse(shadowOf(LordeZo.webView).lastLoadedUrl)
        assertEquals("https://www.mainsite.example/mobileapp/navigate", "${url.scheme}://${url.host}${url.path}")
        assertEquals("MYACCOUNT", url.getQueryParameter("pageName"))
        // The auth id must be the one the Backend issues for 1001, the player who logged in.
        assertEquals(Backend.singleUseAuthId(1001), url.getQueryParameter("SingleUseAuthId"))
    }

    @Test
    fun thePageSayingLoggedOutReturnsToLogin() {
        val bridge = openMyAccount()

        bridge.onLoggedOut()

        assertTrue(App.waitUntil { App.destination() == "login" && "Log in" in App.texts() })
        // isOpen must be false, so the web page is closed and not just covered by the login
        // screen.
        assertFalse(LordeZo.isOpen())
    }

    @Test
    fun aMenuPageOpenedOverTheAccountPageLoadsItsPage() {
        openMyAccount()
        // Opened from More while the account page is up, so the same web view loads the new page
        // and its last URL's pageName changes.
        App.tap("More")
        App.tap("Promotions")
        assertTrue(App.waitUntil { Uri.parse(shadowOf(LordeZo.webView).lastLoadedUrl).getQueryParameter("pageName") == "PROMOTIONS" })
    }

    @Test
    fun registrationCompleteLogsTheNewPlayerInWithThePagesSession() {
        App.launch()
        App.waitUntil { App.destination() == "login" }
        UiHelpers.navigateTo(App.activity.getString(com.syvanex.R.string.registration))
        assertTrue(App.waitUntil { App.destination() == "utility_web_view" })
        Host.pageLoaded(LordeZo.webView!!)
        val bridge = shadowOf(LordeZo.webView).getJavascriptInterface("PlatformConnection") as WebBridge

        // The seed's remembered session of lucky (1006) stands for the one the sign-up made.
        bridge.registrationComplete("""{"Username":"lucky","SessionResumptionAuthId":"7d0c4e52-remembered-lucky"}""")

        val player = GlobalContext.get().get<CounterState>()
        // The bridge logs the player in asynchronously, so the test waits for the count; 1006 is
        // the id of lucky.
        assertTrue(App.waitUntil { player.getCount() == 1006 })
        assertEquals("lucky", player.label)
        // lucky's balance shows that home loaded the data of the newly logged-in player.
        assertTrue(App.waitUntil { App.destination() == "home" && "Balance: £120.00" in App.texts() })
    }
}
