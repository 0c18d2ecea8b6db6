package com.syvanex.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.refresh.RefreshListener
import app.home.HomeContentHost
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.syvanex.R

class HomePageRefresher
    (context: Context, attributes: AttributeSet) : SwipeRefreshLayout(context, attributes),
    CoroutineScope {

    var touchStartY = -1f

    init {
        setOnRefreshListener(RefreshListener(3, this))
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    // Clears the spinner so a refresh still running does not stay visible once the view leaves the
    // window.
    override fun onDetachedFromWindow() {
        isRefreshing = false
        super.onDetachedFromWindow()
    }

    // Small vertical moves are left to the children instead of starting a refresh.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val movementTolerance = resources.getDimension(R.dimen.refresh_tolerance)
                // Distance is measured from the last ACTION_DOWN, so touchStartY stays -1 until
                // one arrives. Moves under refresh_tolerance return false and the children keep
                // the gesture.
                if (abs(ev.y - touchStartY) < movementTolerance) {
                    return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        /**
         * Holds the home content hosts the pull-to-refresh renews: the home fragment between its
         * onCreate and onDestroy, WinnersList views between their attach and detach.
         */
        val instances = mutableSetOf<HomeContentHost>()

        fun register(host: HomeContentHost) {
            instances.add(host)
        }

        fun unregister(host: HomeContentHost) {
            instances.remove(host)
        }
    }
}
