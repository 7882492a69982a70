package unnamed

import android.app.Application
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The ad request limit: within its window it lets requests go up to its count, then refuses (code 6). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlidingWindowLimiterTest {

    @Test
    fun refusesPastItsLimit() {
        Utils.init(RuntimeEnvironment.getApplication())
        val limiter = SlidingWindowLimiter()
        limiter.configure(60, 2)
        // the request kind is a hidden string: "" here
        for (i in 1..2) {
            assertEquals(0, limiter.tryAcquire("t$i", "", "a", false, false))
            limiter.recordRequest("t$i", "d", "")
            limiter.completeRequest("t$i", "d", "", 1, "e")
        }
        assertEquals(6, limiter.tryAcquire("t3", "", "a", false, false))
        // an allowed request is not counted against the limit
        assertEquals(0, limiter.tryAcquire("t3", "", "a", true, false))
    }
}
