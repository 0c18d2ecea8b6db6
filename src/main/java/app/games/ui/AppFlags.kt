package app.games.ui

/** App-wide flag switched on and off by the startup steps. */
object AppFlags {
    private var active = false

    fun isActive(): Boolean = active

    fun setActive(value: Boolean) {
        active = value
    }
}
