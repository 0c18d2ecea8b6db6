/*
 * Bridges the splash view's animator callbacks into a cancellable suspension, registering a
 * cancellation handler and the listener before playback starts.
 */
package app.startup

import com.syvanex.startup.Startup
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Plays the splash logo Lottie animation and suspends until it completes.
 */
internal class PlaySplashAnimation(private val startup: Startup) {

    suspend operator fun invoke() {
        // A null splash logo skips the animation, so the caller continues at once without
        // suspending.
        val animationView = startup.splashLogo ?: return

        suspendCancellableCoroutine<Unit> { continuation ->
            val listener = SplashAnimationListener(animationView, continuation, startup)

            continuation.invokeOnCancellation(AnimationCancelHandler(animationView, listener))

            animationView.addAnimatorListener(listener)
            animationView.playAnimation()
        }
    }
}
