package app.state

/**
 * A nav-bar colour transition: from [startColor] (null: the colour shown now) to [targetColor],
 * over [duration] milliseconds.
 */
interface Transition {
    val startColor: Int?
    val targetColor: Int
    val duration: Int?
}
