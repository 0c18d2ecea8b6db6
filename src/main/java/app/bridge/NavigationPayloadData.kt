/*
 * Payload variant carrying a navigation location, serialized under the name navigation.
 */
package app.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("navigation")
data class NavigationPayloadData(
    val data: NavigationData
) : PayloadData()
