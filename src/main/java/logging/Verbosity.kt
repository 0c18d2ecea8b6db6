package logging

import kotlinx.serialization.Serializable

/** The "Verbosity" of a log record; ConsoleProvider maps each to a logcat level. */
@Serializable
enum class Verbosity { Info, Warn, Debug, Error }
