package app.games.ui

/** App-wide flag switched on and off by the startup steps. */
object AppFlags {
    private var active = false

    fun isActive(): Boolean = active

    fun setActive(value: Boolean) {
        active = value
    }

    /** Where the jackpot banner images are (SearchContentLambda's banner): the CDN. */
    val baseUrl: String
        get() = org.koin.core.context.GlobalContext.get().get<login2.ProfileSession>().getEmail()
}
