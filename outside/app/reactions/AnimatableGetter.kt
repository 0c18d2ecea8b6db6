/*
 * Exposes the held object as a no-argument function returning its g() result, for any kind.
 */
package app.reactions

private class AnimatableGetter(
    private val animatable: k3.a_2,
    private val kind: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> (animatable as k3.h_2).g()
            else -> (animatable as k3.h_2).g()
        }
    }
}
