/*
 * Routes key events through a_2.G and a_2.H before the platform's own dispatch. It also keeps a
 * lifecycle registry that is moved to CREATED before instance state is saved.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.V_2
import androidx.lifecycle.p_2
import androidx.lifecycle.x_2
import androidx.lifecycle.z_2
import B4.a_2
import view.m_2

/**
 * Base activity
 */
abstract class BaseActivity : Activity(), x_2, m_2 {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        return if (a_2.G(decorView, event)) true else a_2.H(this, decorView, this, event)
    }
    /**
     * Gives callers a path to Activity's own dispatchKeyEvent, skipping the override above. It is
     * final so subclasses cannot reroute it.
     */
    final override fun a(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }
    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        return if (a_2.G(decorView, event)) true else super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        V_2.e

        D0.r_2.l(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before super saves the state, so the registry already reports CREATED while the save
        // is in progress.
        lifecycleRegistry.h(p_2.CREATED)
        super.onSaveInstanceState(outState)
    }

    val lifecycleRegistry: z_2 = z_2(this)
}
