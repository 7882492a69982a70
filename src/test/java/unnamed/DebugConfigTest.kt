package unnamed

import org.junit.Assert.assertFalse
import org.junit.Test

/** The debug switch: with a checker that reports debug enabled, the app is not in its non-debug mode. */
class DebugConfigTest {

    @Test
    fun debugEnabledIsNotNotDebug() {
        DebugConfig.setChecker(object : DebugConfig.DebugChecker {
            override val isDebugEnabled = true
            override val isConfigPresent = true
        })
        assertFalse(DebugConfig.isNotDebugMode)
    }
}
