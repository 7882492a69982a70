package unnamed

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EventReporter4Test {

    @Test
    fun registeredTagLogsOnlyFromItsLevelUp() {
        EventReporter4.register("loader", 2)

        assertFalse(EventReporter4.isLevelEnabled("loader", 1))
        assertTrue(EventReporter4.isLevelEnabled("loader", 2))
        assertTrue(EventReporter4.isLevelEnabled("other", 0))
    }
}
