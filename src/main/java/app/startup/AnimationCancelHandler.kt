package app.startup

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/** When the splash coroutine is cancelled, the listener is removed and the animation stopped. */
internal class AnimationCancelHandler(
    private val animationView: LottieAnimationView,
    private val listener: Animator.AnimatorListener,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        animationView.removeAnimatorListener(listener)
        animationView.cancelAnimation()
    }
}
