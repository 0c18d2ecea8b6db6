/*
 * Message that wraps a GameThemeUpdatePayloadData under payload, with a type that defaults to
 * onStyleUpdate.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable(with = GameThemeUpdatePayloadSerializer::class)
data class GameThemeUpdatePayload(
    val type: String = DEFAULT_TYPE,
    val payload: GameThemeUpdatePayloadData
) {
    companion object {
        const val DEFAULT_TYPE = "onStyleUpdate"
    }
}
