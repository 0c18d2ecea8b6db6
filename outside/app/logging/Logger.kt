/*
 * Base for leveled loggers: a message whose level is below the configured one is dropped before
 * the subclass's write runs.
 */
package app.logging

abstract class Logger(
    val level: LogLevel,
) {

    fun isLoggable(lvl: LogLevel): Boolean = level <= lvl
    fun log(lvl: LogLevel, msg: String) {
        if (isLoggable(lvl)) {
            write(lvl, msg)
        }
    }

    abstract fun write(lvl: LogLevel, msg: String)

    fun debug(msg: String) = log(LogLevel.DEBUG, msg)
}
