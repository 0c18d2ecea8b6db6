package login2

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An entry of the navigation menu: the fixed ones NavBarViewModel builds, and the ones a game page
 * adds as a JSON array. [onClick] is not part of the JSON; it is set when the item is built.
 */
@Serializable
class NavItem(
    val id: String,
    val label: String,
    val highlighted: Boolean = false,
    @Transient var onClick: () -> Any? = {},
)
