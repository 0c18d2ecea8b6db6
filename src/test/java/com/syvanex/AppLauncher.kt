package com.syvanex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.navigation.NavigationController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import support.Backend
import support.Host
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric with the backend stand-in running, outside the test suite:
 *   mvn -q test -Dtest=AppLauncher
 * Prints the destination and the texts on screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        Backend.start()
        Host.boot()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(System.getProperty("launch.seconds", "5").toLong())
        val root = activity.window.decorView.rootView
        println("launched ${activity.javaClass.name}; destination: ${NavigationController.current()?.currentDestination?.label}")
        println("texts on screen:")
        dumpTexts(root, "  ")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/launch.png")
    }

    /** Lets the main looper run for [seconds], in steps, so network replies posted to it arrive. */
    private fun settle(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun dumpTexts(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) println("$indent${v.javaClass.simpleName}: ${v.text}")
        if (v is ViewRootForTest) {
            v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("${indent}Compose: $it") }
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dumpTexts(v.getChildAt(i), indent)
    }
}
