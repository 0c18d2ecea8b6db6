@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.games.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Coroutine body that runs a [G.h_2] block on the launcher's [F.f_2] with default priority.
 */
internal class GameLaunchCoroutine(
    private val launcher: F.O_2,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Coroutine state: 0 before the first run, 1 once the block has been started, so a later
     * resume takes the finished path.
     */
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = GameLaunchCoroutine(launcher, completion as Continuation<Any?>)

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as GameLaunchCoroutine).invokeSuspend(Result.success(Unit))

    /**
     * Passes `e * 100` and the density to the block and returns the suspension marker while it runs.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (label != 0) {
            // Resumed after the block suspended: rethrow its failure, otherwise finish with Unit.
            if (label == 1) {
                result.throwOnFailure()
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            result.throwOnFailure()
            // Set before the call so that a resume after suspension sees label 1.
            label = 1
            // Scaled by 100, so a value of 2 becomes 200.
            val size = launcher.e.e() * 100
            val density = launcher.f
            val fontScale = G.i_2.a
            // Runs the block with default priority; suspends until it has finished
            if (launcher.s.a.d(z.v0_2.Default, G.h_2(0, 0, size, launcher.s, density, null), this) == coroutine_suspended) {
                // Return the marker so the caller suspends; the block's completion resumes this
                // object.
                return coroutine_suspended
            }
        }
        return Unit
    }
}
