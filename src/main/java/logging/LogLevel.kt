package logging

/**
 * A game's "logLevel" setting: the page's logs at or below [level] are passed on
 * (1 errors, 2 warnings, 3 info, 4 debug). [code] is the number in the game settings JSON.
 */
enum class LogLevel(val code: Int) {
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4);

    val level: Int get() = code
}
