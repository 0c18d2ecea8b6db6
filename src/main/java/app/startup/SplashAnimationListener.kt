package app.startup

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.syvanex.startup.Startup
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Animation listener that bridges Lottie's [Animator.AnimatorListener]
 * into our coroutine. Resumes the continuation when the animation ends and cancels it
 * when the animation is cancelled; on end it also schedules the post-splash step.
 */
internal class SplashAnimationListener(
    private val animationView: LottieAnimationView,
    private val continuation: CancellableContinuation<Unit>,
    private val startup: Startup,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    /**
     * The waiting coroutine is resumed first. DelayedStartupRunnable is then posted to the main
     * looper to run 1500 ms later, outside the coroutine.
     */
    override fun onAnimationEnd(animation: Animator) {
        animationView.removeAllAnimatorListeners()
        continuation.resume(Unit)
        Handler(Looper.getMainLooper()).postDelayed(
            DelayedStartupRunnable(0, startup),
            1500L,
        )
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        // A null cause cancels the splash coroutine with a plain CancellationException. No delayed
        // startup step is scheduled on this path.
        continuation.cancel(null)
    }
}
