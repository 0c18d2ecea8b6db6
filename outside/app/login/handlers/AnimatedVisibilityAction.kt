/*
 * Supplies an animated-visibility content body that ignores its scope and change flags and only
 * calls c_2.w with the composer and zero.
 */
package app.login.handlers

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import com.bumptech.glide.c_2

/**
 * Content of an AnimatedVisibility block.
 */
object AnimatedVisibilityAction : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(visibleState: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        c_2.w(composer, 0)
    }
}
