/*
 * Theme data with a required colour, a type defaulting to game-theme, an optional
 * applyToBackground and a nullable duration defaulting to 500.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = GameThemeUpdatePayloadDataSerializer::class)
data class GameThemeUpdatePayloadData(
    val type: String = DEFAULT_TYPE,
    val colour: String,
    val applyToBackground: Boolean? = null,
    val duration: Int? = DEFAULT_DURATION
) {
    companion object {
        const val DEFAULT_TYPE = "game-theme"
        const val DEFAULT_DURATION = 500
    }
}
