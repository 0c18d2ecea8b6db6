/*
 * A layout that holds a Compose view and rebuilds its winners content when asked. While attached
 * to a window it registers itself in HomePageRefresher.instances as a HomeContentHost, and removes
 * itself on detach. Both attaching and reloadContent clear the child composition and set
 * WinnersListContent again.
 */
package com.syvanex.home.winners

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import app.home.HomeContentHost
import app.winners.WinnersListContent
import com.syvanex.R
import com.syvanex.home.HomePageRefresher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.util.AttributeUtils
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class WinnersList(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), CoroutineScope, KoinComponent, HomeContentHost {

    /**
     * Coroutines launched in this view's scope run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Koin lookups from this view resolve through AttributeUtils rather than the global context.
     */
    override fun getKoin(): Koin = AttributeUtils.koinApplication()

    override fun reloadContent() {
        val composerView = findViewById<ComposeView>(R.id.winnersListComposable)
        if (composerView != null) {
            // Disposing first drops the old composition and its remembered state, so the content
            // starts fresh instead of recomposing. If no child has this id, nothing happens.
            composerView.disposeComposition()
            composerView.setContent { WinnersListContent() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, so only views that are on screen are held in the
        // shared set.
        HomePageRefresher.instances.add(this)
        val composerView = findViewById<ComposeView>(R.id.winnersListComposable)
        if (composerView != null) {
            composerView.disposeComposition()
            composerView.setContent { WinnersListContent() }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HomePageRefresher.instances.remove(this)
    }
}
