package logging

/** Receives every log record that Logger decodes. */
interface LogSink {
    fun log(message: Loggable)
}
