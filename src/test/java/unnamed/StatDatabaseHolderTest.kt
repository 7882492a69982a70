package unnamed

import com.talratra.guang.statistics.cache.StatCacheManager
import com.talratra.guang.statistics.cache.repository.Stat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/**
 * Statistics events kept in the stat database (StatDatabaseHolder's StatDatabase) until they are uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class StatDatabaseHolderTest {

    private fun stat(id: String) = Stat().apply { sessionId = id; eventName = "show"; data = "{\"id\":\"$id\"}" }

    // Room refuses queries on the main thread, as the app's handler thread does them.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().let { pool ->
        try { pool.submit(block).get() } finally { pool.shutdown() }
    }

    @Test
    fun storedEventsAreReadBackUntilUploaded() {
        StatCacheManager.getInstance(RuntimeEnvironment.getApplication())
        val dao = StatDatabaseHolder.getDao()
        offMain {
            dao.insertStats(listOf(stat("a"), stat("b")))
            dao.markAsUploading(listOf("a"))
        }
        val pending = offMain { dao.pendingStats }
        assertEquals(listOf("b"), pending.map { it.sessionId })
        assertEquals("{\"id\":\"b\"}", pending[0].data)

        offMain {
            dao.markAsUploaded(listOf("a"))
            dao.resetAllUploadState()
            dao.deleteUploaded()
        }
        assertEquals(1, offMain { dao.countNotUploaded() })
    }
}
