/*
 * Switches behaviour on kind. For every kind, b and d pass the owner to o_2.c and o_2.b. h either
 * resumes the target continuation or calls o_2.d, and c clears the helper field. g and i do
 * nothing.
 */
package app.imageutil

import V.o_2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.f_2

import com.onetrust.otpublishers.headless.UI.Helper.b_2

import hb.h_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Kind 0 resumes a waiting continuation; any other kind clears the helper's reference when destroyed.
class TaggedLifecycleObserver(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : f_2 {

    override fun b(owner: LifecycleOwner) {
        o_2.c(owner)
    }

    override fun d(owner: LifecycleOwner) {
        o_2.b(owner)
    }

    override fun h(owner: LifecycleOwner) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation: Continuation<Unit> = target as h_2<Unit>
                continuation.resume(Unit)
            }

            else -> o_2.d(owner)
        }
    }

    override fun g(owner: LifecycleOwner) = Unit

    override fun i(owner: LifecycleOwner) = Unit

    override fun c(owner: LifecycleOwner) {
        // For any other kind, target must be a b_2 for this cast to succeed.
        if (kind != 0) {
            (target as b_2).c = null
        }
    }
}
