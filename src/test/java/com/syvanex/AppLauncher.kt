package com.syvanex

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import support.App
import java.io.File

/**
 * Starts the app in Robolectric with the backend stand-in running, outside the test suite:
 *   mvn -q test -Dtest=AppLauncher [-Dlogin=alice:Bingo123] [-Dlink=<deep link>]
 * With -Dlogin it logs in as that seeded player first; with -Dlink it then opens that link as the
 * app's deep links are opened (DeepLinkHandler). Prints the destination and the texts on
 * screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        App.launch()
        App.settle(5)
        System.getProperty("login")?.split(":", limit = 2)?.let { (user, password) ->
            println("logging in as $user")
            App.logIn(user, password)
            App.settle(5)
        }
        System.getProperty("link")?.let { link ->
            app.deeplink.DeepLinkHandler.handleLink(link, true)
            App.settle(5)
        }
        val root = App.activity.window.decorView.rootView
        println("destination: ${App.destination()}")
        // A game page is not rendered here (Robolectric's WebView loads nothing); its URL is what was loaded.
        app.bridge.GameFragment.gameWebView?.let { println("game page: ${org.robolectric.Shadows.shadowOf(it).lastLoadedUrl}") }
        println("texts on screen:")
        App.texts().forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/launch.png")
    }
}
