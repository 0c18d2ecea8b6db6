package app.state

/** The nav-bar colour transition a game page asks for, and the one MainViewModel runs. */
class NavBarTransition(
    override var startColor: Int? = null,
    override var targetColor: Int = 0,
    override var duration: Int? = null,
) : Transition
