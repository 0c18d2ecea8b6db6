package app.session

import app.favourites.getTitle
import app.favourites.setSubtitle
import app.favourites.setTitle

/**
 * The game whose tile menu is open (primary, HomeScreenKt's title) and its category (secondary,
 * HomeScreenKt's subtitle), as the rows' dismiss steps (StartupTask 2 and 3) clear them.
 */
object StoredTokens {
    fun primary(): String = getTitle()

    fun setPrimary(value: String) {
        setTitle(value)
    }

    fun setSecondary(value: String) {
        setSubtitle(value)
    }
}
