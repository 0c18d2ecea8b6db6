/*
 * Holds a social profile's url and id, both empty by default, and is serialized by
 * SocialButtonConfigSerializer.
 */
package footer.social

import kotlinx.serialization.Serializable

@Serializable(with = SocialButtonConfigSerializer::class)
data class SocialButtonConfig(
    val url: String = "",
    val id: String = ""
) {
    companion object
}
