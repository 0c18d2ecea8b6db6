package app.session

/** The two stored session tokens (primary and secondary) that sign-in keeps and the cleanup steps clear. */
object StoredTokens {
    private var primary = ""
    private var secondary = ""

    fun primary(): String = primary

    fun setPrimary(value: String) {
        primary = value
    }

    fun setSecondary(value: String) {
        secondary = value
    }
}
