package app.style

import app.bridge.GameThemeUpdatePayloadData
import app.state.Transition

/**
 * A game page's theme: the nav bar moves to [backgroundColor] from the colour shown now.
 * [landscapeBackground] tells whether the colour also applies to the background.
 */
class GameStyle(
    val backgroundColor: Int,
    val landscapeBackground: Boolean? = null,
    override val duration: Int? = GameThemeUpdatePayloadData.DEFAULT_DURATION,
) : Transition {
    override val startColor: Int? = null
    override val targetColor: Int = backgroundColor
}
