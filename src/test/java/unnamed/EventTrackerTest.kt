/*
 * Checks that EventTracker hands each tracked event name and its parameter map to every registered
 * Reporter. It also checks that buildParams and buildEvent key positional values as "1", "2" and
 * drop any property given as null.
 */
package unnamed

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class EventTrackerTest {
    private val received = ArrayList<Pair<String, Map<String, Any?>>>()
    private val reporter = EventTracker.Reporter { name, params -> received.add(name to params) }

    /**
     * The reporter list lives on the EventTracker object, so removing this test's reporter keeps
     * it from collecting events in later tests.
     */
    @After
    fun tearDown() = EventTracker.removeReporter(reporter)

    @Test
    fun trackedEventReachesTheReporterWithItsProperties() {
        EventTracker.addReporter(reporter)

        EventTracker.track("open", EventTracker.buildParams("page", "tab", pageTag = "main", wallpaperId = 7))

        assertEquals(1, received.size)
        val (name, params) = received[0]
        assertEquals("open", name)
        assertEquals(mapOf("1" to "page", "2" to "tab", "pageTag" to "main", "wallpaperId" to 7), params)
    }

    @Test
    fun propertiesLeftOutAreNotPartOfTheEvent() {
        val params = EventTracker.buildEvent("a", null, fromPage = null, contentId = "c")

        // Both the null second positional value and the null fromPage are left out, so only "1"
        // and contentId remain.
        assertEquals(setOf("1", "contentId"), params.keys)
        assertFalse(params.containsValue(null))
    }

    @Test
    fun removedReporterGetsNothing() {
        EventTracker.addReporter(reporter)
        EventTracker.removeReporter(reporter)

        EventTracker.track("x", EventTracker.buildParams())

        assertEquals(0, received.size)
    }
}
