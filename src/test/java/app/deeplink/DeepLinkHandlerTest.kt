package app.deeplink

import android.content.Intent
import android.net.Uri
import app.lordezo.WebBridge
import com.syvanex.MainActivity
import com.syvanex.lordezo.LordeZo
import launcher.LauncherRepository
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
import support.Host

/** Deep links through DeepLinkHandler: each kind reaches its screen, page or app; unknown ones fall through; early ones wait. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DeepLinkHandlerTest {
    /** Opens [link] as the app's links are opened; gives the page the account web view then loads, and closes it as the page's back does. */
    private fun pageOpenedBy(link: String): Uri {
        assertTrue(link, DeepLinkHandler.handleLink(link, false))
        assertTrue(link, App.waitUntil { App.destination() == "utility_web_view" })
        val page = LordeZo.webView!!
        Host.pageLoaded(page)
        val url = Uri.parse(shadowOf(page).lastLoadedUrl)
        (shadowOf(page).getJavascriptInterface("PlatformConnection") as WebBridge).onMyAccountBack()
        assertTrue(link, App.waitUntil { App.destination() == "home" })
        return url
    }

    private fun Uri.page() = "$scheme://$host$path"

    @Test
    fun pageLinksOpenTheirPageInTheAccountWebView() {
        App.launchAndLogIn("alice", "Bingo123")

        // Navigate ids, the app's page links and links on the site go to the site's navigate page.
        mapOf(
            "MYACCOUNT" to "MYACCOUNT",
            "syvanex://page/help" to "/help",
            "https://www.mainsite.example/promotions" to "PROMOTIONS",
            "syvanex://link?deep_link_value=WINNERS" to "WINNERS",
        ).forEach { (link, pageName) ->
            val url = pageOpenedBy(link)
            assertEquals(link, "https://www.mainsite.example/mobileapp/navigate", url.page())
            assertEquals(link, pageName, url.getQueryParameter("pageName"))
        }
        // A site page by URL, and a page elsewhere, open as they are, with the session.
        val umbraco = pageOpenedBy("https://www.mainsite.example/mobileapp/LoadUmbracoPage?pageUrl=/offers/spring")
        assertEquals("https://www.mainsite.example/mobileapp/LoadUmbracoPage/", umbraco.page())
        assertEquals("/offers/spring", umbraco.getQueryParameter("pageUrl"))
        val outside = pageOpenedBy("https://www.example.org/terms")
        assertEquals("https://www.example.org/terms/", outside.page())
        assertEquals("NativeAndroid", outside.getQueryParameter("appType"))
    }

    @Test
    fun gameAndScreenLinksShowTheirScreen() {
        App.launchAndLogIn("alice", "Bingo123")
        val games = GlobalContext.get().get<LauncherRepository>()

        listOf(
            "syvanex://game?game=Bingo%2090",
            "https://www.mainsite.example/bingo-games/play?game=Bingo%2090",
        ).forEach { link ->
            assertTrue(link, DeepLinkHandler.handleLink(link, false))
            assertTrue(link, App.waitUntil { App.destination() == "game" })
            // The game screen has loaded Bingo 90 (the home page's reset may since have cleared the current launcher).
            assertTrue(link, App.waitUntil { games.query == "bingo-90" })
            App.tap("Home")
            assertTrue(App.waitUntil { App.destination() == "home" })
        }
        assertTrue(DeepLinkHandler.handleLink("samplebingo://screen/all-games", false))
        assertTrue(App.waitUntil { App.destination() == "all_games" })
    }

    @Test
    fun sisterAppLinksAreHandedToTheSisterApp() {
        App.launchAndLogIn("alice", "Bingo123")

        mapOf(
            "SISTERAPP" to "sisterbingo://",
            "sisterbingo://game/rainbow" to "sisterbingo://game/rainbow",
            "https://www.sister-site.example/offers" to "https://www.sister-site.example/offers",
        ).forEach { (link, opened) ->
            assertTrue(link, DeepLinkHandler.handleLink(link, false))
            val started = shadowOf(App.activity).nextStartedActivity
            assertEquals(link, Intent.ACTION_VIEW, started?.action)
            assertEquals(link, opened, started.dataString)
        }
    }

    @Test
    fun unknownLinksFallThrough() {
        App.launchAndLogIn("alice", "Bingo123")

        // An id the app has no screen or game for is left to the site's navigate page.
        assertEquals("NOSUCHPAGE", pageOpenedBy("NOSUCHPAGE").getQueryParameter("pageName"))
        // A link no parser takes is refused, and nothing opens.
        assertFalse(DeepLinkHandler.handleLink("ftp://files.example/terms.pdf", false))
        App.settle()
        assertEquals("home", App.destination())
        assertEquals(null, shadowOf(App.activity).nextStartedActivity)
    }

    @Test
    fun aGameLinkThatOpensTheAppBeforeLoginRunsOnceLoggedIn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("syvanex://game?game=Bingo%2090"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        App.launch(link)
        assertTrue(App.waitUntil(20) { App.destination() == "login" && "Log in" in App.texts() })
        App.logIn("alice", "Bingo123")

        assertTrue(App.waitUntil(20) { App.destination() == "game" })
        // The game screen has loaded Bingo 90 (its query names it). The home page's reset after login
        // clears the current launcher, so that is not checked.
        assertTrue(App.waitUntil { GlobalContext.get().get<LauncherRepository>().query == "bingo-90" })
    }
}
