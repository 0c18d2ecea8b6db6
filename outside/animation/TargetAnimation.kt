/*
 * Works out a decay animation's end value, duration and end velocity once, in the constructor,
 * then answers value and velocity queries by play time. A value at a given time is built component
 * by component into a buffer kept in state and passed through config.b. Once g reports true for
 * that time, the cached target value and end velocity are returned instead.
 */
package animation

import transition.b_2
import transition.d0_2
import transition.m0_2
import animation.B0_2
import animation.H0_2
import animation.f_2
import animation.k_2
import animation.l_2
import animation.u_2
import animation.z_2

/**
 * A decay animation over vector values. The target value, the duration and the end velocity are
 * worked out once, when it is created.
 */
class TargetAnimation(
    source: z_2,
    val config: B0_2,
    val initialValue: Any?,
    initialVelocity: u_2
) : k_2 {

    override fun a(): Boolean = false
    override fun c(): Long = durationNanos

    override fun e(): Any? = targetValue
    override fun d(): B0_2 = config

    private val state = H0_2(source.a)
    private val startVector = (config.a.invoke(initialValue)) as u_2
    private val startVelocity = f_2.j(initialVelocity)

    private val targetValue = config.b.invoke(state.a(startVector, initialVelocity))

    private val durationNanos: Long
    private val endVelocity: u_2

    init {

        // The velocity buffer is created from startVector.c() on first use and then kept in state.
        if (state.c == null) {
            state.c = startVector.c()
        }

        val velocityVector = state.c
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")

        /**
         * DecayAnimation在创建时，就会计算动画总时间
         */
        var playTime = 0L
        for (i in 0 until velocityVector.b()) {
            val velocityComponent = initialVelocity.a(i)
            val targetPlayTime =
                (Math.exp((state.a as m0_2).a.b(velocityComponent) / (d0_2.a - 1.0)) * 1000.0).toLong() * 1000000L
            // The longest component wins, so every component has finished by durationNanos.
            playTime = maxOf(playTime, targetPlayTime)
        }
        durationNanos = playTime


        endVelocity = f_2.j(state.b(durationNanos, startVector, initialVelocity))

        // Clamp every component of the end velocity to the zero threshold.
        for (i in 0 until endVelocity.b()) {
            val value = endVelocity.a(i)
            // coerceIn(-0f, 0f) turns any finite value into a zero (negative inputs become -0f and
            // positive ones 0f), so the reported end velocity is always zero.
            endVelocity.e(i, value.coerceIn(-0f, 0f))
        }
    }

    /** 按照时间数值取值 */
    override fun b(playTimeNanos: Long): Any? {
        if (g(playTimeNanos)) {
            return targetValue
        }
        // The value buffer is created once and reused by every later call, so each call overwrites
        // the previous result's components.
        if (state.b == null) {
            state.b = startVector.c()
        }
        val valueVector = state.b
            ?: throw UninitializedPropertyAccessException("lateinit property valueVector has not been initialized")
        for (i in 0 until valueVector.b()) {
            val startValue = startVector.a(i)
            val velocity = startVelocity.a(i)
            // Integer division truncates, so 1_999_999 ns becomes 1 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (state.a as m0_2).a.a(velocity)
            val flingDuration = flingInfo.c
            // For example, 150 ms into a 300 ms fling gives 0.5. A non-positive fling duration
            // jumps straight to 1.0.
            val fraction = if (flingDuration > 0L) playTimeMillis.toFloat() / flingDuration else 1.0f
            // The component is the start value plus an offset whose sign comes from flingInfo.a,
            // scaled by flingInfo.b and by the a of b_2.a(fraction).
            valueVector.e(i, Math.signum(flingInfo.a) * flingInfo.b * b_2.a(fraction).a + startValue)
        }
        return config.b.invoke(valueVector)
    }

    override fun f(playTimeNanos: Long): u_2 {
        return if (g(playTimeNanos)) {
            // After the end, the constructor's zeroed end velocity is returned rather than a
            // recomputed one.
            endVelocity
        } else {
            state.b(playTimeNanos, startVector, startVelocity)
        }
    }

    /** 停止位置取值判断 */
    override fun g(playTimeNanos: Long): Boolean = l_2.a(this, playTimeNanos)

}
