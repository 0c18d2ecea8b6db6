/*
 * Follows a page log through LogstashProvider: the record waits in the provider's queue until a
 * flush sends it to the Backend, and it leaves the queue after that. The app is launched first so
 * that the provider is registered among Logger's sinks.
 */
package logging

import com.google.firebase.messaging.u_2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LogstashFlushTest {
    @Test
    fun aPageLogIsQueuedThenSentToTheLogServerAndDequeued() {
        App.launch()
        Logger.log("""{"Message":"room joined","Category":"game","Verbosity":"Info","Country":"GB","Environment":"live",
            "Department":"bingo","Division":"bingo","Destinations":["logstash"],"Service":"app","Type":"log",
            "SyvanexDocType":"game","Stack":"","ClientTime":1.5,"EventName":"join","Data":{},"Device":{},"Context":{}}""")
        // single() also checks that exactly one LogstashProvider is registered.
        val logstash = Logger.sinks.filterIsInstance<LogstashProvider>().single()
        assertTrue(logstash.queue.any { it.message == "room joined" })

        // What the provider's executor runs every 30 seconds.
        u_2(10, logstash).run()
        assertTrue(App.waitUntil { Backend.logs().any { "room joined" in it } })
        // Waited for apart from the send, so the record must both reach the server and leave the
        // queue.
        assertTrue(App.waitUntil { logstash.queue.isEmpty() })
    }
}
