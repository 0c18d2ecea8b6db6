/*
 * Provides a callback that draws only when its second argument is true, then calling e_2.K with a
 * clickable modifier, shape i_2.a(12f), elevation 5 and a body built by H_2.v from a CardContent
 * over content and onShown. The click action is a ClickHandler over onDismiss, kept in a composer
 * slot. When the flag is false, nothing is drawn and Unit is returned.
 */
package app.animation

import app.compose.CardContent
import app.compose.ClickHandler
import app.language.LanguageManager

import D2.H_2

import K.i_2

import V.i0_2
import V.s_2

import Wa.d_2

import com.bumptech.glide.e_2

import h0.m_2

class AnimatedVisibilityContent(
    @JvmField val onDismiss: i0_2<Boolean>,
    @JvmField val content: LanguageManager,
    @JvmField val onShown: i0_2<Boolean>
) : d_2 {

    override fun n(
        visible: Any?,
        active: Any?,
        composer: Any?,
        index: Any?
    ): Any {

        if (active as Boolean) {
            val elevation = 5f
            val shape = i_2.a(12f)
            val modifier = androidx.compose.foundation.layout.d_2.c(
                androidx.compose.foundation.layout.a_2.n(m_2.b, 10f),
                1.0f,
            )
            val composerImpl = composer as s_2
            composerImpl.V(-1242299067)
            // The click handler is remembered across recompositions.
            var remembered = composerImpl.K()
            // A new ClickHandler is built and stored through g0 only when the slot holds V.m_2.d,
            // so later passes reuse the same instance with the same onDismiss.
            if (remembered === V.m_2.d) {
                remembered = ClickHandler(onDismiss, 3)
                composerImpl.g0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as Function0<Unit>
            composerImpl.t(false)
            e_2.K(
                androidx.compose.foundation.a_2.h(modifier, onClick),
                shape,
                0L,
                0L,
                null,
                elevation,
                H_2.v(
                    composerImpl,
                    1040516001,
                    CardContent(content, 4, onShown)
                ),
                composerImpl,
                1769472,
                28
            )
        }
        return Unit
    }
}
