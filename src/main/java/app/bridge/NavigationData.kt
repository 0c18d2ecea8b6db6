package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation location data
 */
@Serializable
@SerialName("com.syvanex.game.NavigationData")
data class NavigationData(
    val location: String
)
