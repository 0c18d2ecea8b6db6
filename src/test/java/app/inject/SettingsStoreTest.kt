/*
 * Fills ProfileSession and CounterState, saves them through SettingsStore, clears them in memory,
 * then loads the preferences with a new LocalStorageWriter and checks that each value comes back.
 * The empty entry in the saved items is expected to be dropped on the way.
 */
package app.inject

import login2.CounterState
import login2.ProfileSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import support.App

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsStoreTest {
    @Test
    fun savedSettingsComeBackOnTheNextLoad() {
        App.launch()
        val koin = GlobalContext.get()
        val session = koin.get<ProfileSession>()
        koin.get<CounterState>().label = "alice"
        session.enabled = true
        session.displayName = "resume-123"
        session.useBiometrics = true
        session.items = mutableListOf("tip1", "", "tip2")
        koin.get<SettingsStore>().save()
        // Runs the work queued on the paused main looper, so the save has finished before the
        // values are cleared.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // A fresh store over a cleared session reads the same preferences back.
        session.enabled = false
        session.displayName = ""
        session.useBiometrics = false
        session.items = mutableListOf()
        koin.get<CounterState>().label = ""
        LocalStorageWriter().load(App.activity)

        assertTrue(session.enabled)
        assertEquals("resume-123", session.displayName)
        assertTrue(session.useBiometrics)
        // The empty string saved between the two tips does not come back.
        assertEquals(listOf("tip1", "tip2"), session.items)
        assertEquals("alice", koin.get<CounterState>().label)
    }
}
