package app.state

/**
 * A colour transition of the nav bar: from [startColor] (null: the colour shown now) to
 * [targetColor] over [duration] milliseconds. Posted inside app.model.TransitionHolder.
 */
open class Transition(val startColor: Int?, val targetColor: Int, val duration: Int)

/** The nav-bar transition a game page asks for. */
class NavBarTransition(startColor: Int?, targetColor: Int, duration: Int) : Transition(startColor, targetColor, duration)
