/*
 * Copies native state into a SharedPreferences editor. The Koin ProfileSession's locked flag is
 * written as hasSeenWelcomePage, and the lazily resolved AudioSettings club value is written as
 * text.
 */
package app.inject

import android.content.SharedPreferences
import android.util.Log
import app.bridge.KoinLazyResolver
import org.koin.core.context.GlobalContext
import login2.ProfileSession

class LocalStorageWriter : SettingsStore() {

    val clubStore = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinLazyResolver(this, 26))

    val tag = "NativeStorage"

    /**
     * Writes native state into the local storage editor.
     */
    override fun writeTo(sharedPreferences: SharedPreferences.Editor) {
        // An exception logs a message and skips the remaining puts, but any put already made stays
        // in the editor.
        try {

            val session = GlobalContext.get().get<ProfileSession>()
            val locked = session.locked
            sharedPreferences.putBoolean("hasSeenWelcomePage", locked)

            val clubPreference = (clubStore.value as AudioSettings).club
            val clubPreferenceSerialized = clubPreference.toString()
            sharedPreferences.putString("clubPreferences", clubPreferenceSerialized)
        }
        catch(ex: Exception) {
            Log.d("BINGO", "Error writing local storage")
        }
    }
}
