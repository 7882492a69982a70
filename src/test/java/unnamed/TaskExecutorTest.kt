package unnamed

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class TaskExecutorTest {

    @Test
    fun executeRunsOffTheMainThread() {
        val done = CountDownLatch(1)
        var thread: Thread? = null
        TaskExecutor.execute { thread = Thread.currentThread(); done.countDown() }

        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertNotSame(Looper.getMainLooper().thread, thread)
    }

    @Test
    fun scheduledTaskWaitsForItsDelay() {
        var runs = 0
        TaskExecutor.schedule({ runs++ }, 1_000)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(0, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(1, runs)
    }
}
