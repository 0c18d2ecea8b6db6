/*
 * Tests Logger, which parses a page's JSON log record into a Loggable and hands it to each
 * registered LogSink, and tests LogLevelSerializer on its own. The sinks and the enabled flag live
 * on Logger and are shared by all tests, so tearDown removes the test sink and turns logging back
 * on.
 */
package logging

import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    /**
     * Filled by the sink below; JUnit makes a new instance for each test, so each test starts with
     * an empty list.
     */
    private val received = mutableListOf<Loggable>()
    private val sink = object : LogSink {
        override fun log(message: Loggable) {
            received += message
        }
    }

    /**
     * A record with every field; only Verbosity changes between tests, so its mapping to the
     * Verbosity enum can be checked.
     */
    private fun record(verbosity: String) = """{"Message":"game loaded","Category":"game","Verbosity":"$verbosity",
        "Country":"GB","Environment":"live","Department":"bingo","Division":"bingo","Destinations":["logstash"],
        "Service":"app","Type":"log","SyvanexDocType":"game","Stack":"","ClientTime":12.5,"EventName":"load",
        "Data":{"id":7},"Device":{},"Context":{}}"""

    @After
    fun tearDown() {
        Logger.sinks.remove(sink)
        Logger.enabled = true
    }

    @Test
    fun aPageLogRecordReachesEverySink() {
        Logger.sinks.add(sink)
        Logger.log(record("Warn"))

        assertEquals(1, received.size)
        assertEquals("game loaded", received[0].message)
        assertEquals(Verbosity.Warn, received[0].verbosity)
        assertEquals(listOf("logstash"), received[0].destinations)
    }

    @Test
    fun recordsMissingAFieldOrWhileDisabledAreDropped() {
        Logger.sinks.add(sink)
        // Only Message is given, so this record has to be dropped instead of reaching the sink.
        Logger.log("""{"Message":"no other fields"}""")
        Logger.enabled = false
        Logger.log(record("Info"))

        assertTrue(received.isEmpty())
    }

    @Test
    fun gameLogLevelAcceptsNumbersOrTextAndFallsBackToDebug() {
        // A number maps to a level (1 to ERROR), and so does a quoted number ("3" to INFO).
        // Anything else, such as the unknown number 9 or an object, gives DEBUG.
        assertEquals(LogLevel.ERROR, Json.decodeFromString(LogLevelSerializer, "1"))
        assertEquals(LogLevel.INFO, Json.decodeFromString(LogLevelSerializer, "\"3\""))
        assertEquals(LogLevel.DEBUG, Json.decodeFromString(LogLevelSerializer, "9"))
        assertEquals(LogLevel.DEBUG, Json.decodeFromString(LogLevelSerializer, "{}"))
    }
}
