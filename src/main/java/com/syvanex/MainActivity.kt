/*
 * Hosts the home screen: it fills two Compose views in its layout with shared composables and, on
 * each resume of a non-tablet device, locks the current activity to portrait unless rotation is
 * allowed. It also subscribes to destination-change events on the main thread, but takes no action
 * on them.
 */
package com.syvanex

import com.syvanex.R
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import home.ComposableSingletons
import app.main.HomeActivity
import org.greenrobot.eventbus.Subscribe
import app.inject.ScreenOrientation
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import events.DestinationChangedEvent
import org.greenrobot.eventbus.ThreadMode

class MainActivity : HomeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lookups rely on the layout set up by super.onCreate containing these ids.
        findViewById<ComposeView>(R.id.appToolbar).setContent(ComposableSingletons.appToolbar)
        findViewById<ComposeView>(R.id.navigationMenuContainer).setContent(ComposableSingletons.navigationMenu)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationDestinationChanged(event: DestinationChangedEvent) {
        // Destination changes need no handling here.
    }

    override fun onResume() {
        super.onResume()
        if(!com.bumptech.glide.AppUtils.isTabletDevice() && !com.bumptech.glide.RotationState.rotationAllowed) {
            com.bumptech.glide.RotationState.rotationAllowed = false
            // The when has a constant subject, so it always yields 1, the Android value for
            // portrait; -1 and 0 are the unspecified and landscape values.
            SyvanexApplication.currentActivity?.requestedOrientation = when (ScreenOrientation.PORTRAIT) {
                ScreenOrientation.UNSPECIFIED -> -1
                ScreenOrientation.PORTRAIT -> 1
                ScreenOrientation.LANDSCAPE -> 0
            }
        }
    }
}
