/*
 * Serializable holder for a third-party login URL, defaulting to empty, under a fixed serial name.
 */
package app.lordezo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syvanex.lordezo.ThirdPartyLoginObject")
data class ThirdPartyLoginObject(
    val url: String = ""
)
