/*
 * Starts the app, waits for FeatureToggleRegistry to fill and checks that it then holds exactly
 * these three toggles, in this order and with these values.
 */
package app.remote

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import toggles.FeatureToggle
import toggles.FeatureToggleRegistry

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeatureTogglesTest {
    @Test
    fun startUpLoadsTheTogglesIgnoringCaseAndSkippingEntriesWithoutKey() {
        App.launch()
        App.waitUntil { FeatureToggleRegistry.toggles.isNotEmpty() }
        assertEquals(
            listOf(FeatureToggle("blog_reactions", true), FeatureToggle("big_bingo_tracker", false), FeatureToggle("chat", true)),
            FeatureToggleRegistry.toggles.toList(),
        )
    }
}
