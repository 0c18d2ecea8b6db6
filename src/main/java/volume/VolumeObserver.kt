package volume

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import app.events.PreferenceUpdatedEvent
import app.main.HomeActivity
import org.greenrobot.eventbus.EventBus

/** Watches the system settings; a change of the media volume is passed on to the game page. */
class VolumeObserver(private val activity: HomeActivity, handler: Handler) : ContentObserver(handler) {
    private var lastVolume = currentVolume()

    private fun currentVolume(): Int =
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)

    override fun onChange(selfChange: Boolean) {
        val volume = currentVolume()
        if (volume != lastVolume) {
            lastVolume = volume
            EventBus.getDefault().post(PreferenceUpdatedEvent())
        }
    }
}
