package unnamed

import android.app.Application
import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A position's load: its position config answer, the chains AdLoaderHub builds from it and their bid rounds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPositionLoadTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun initChannel() = AppContextHolder.initChannel(context, ChannelConfig.Builder().setType(1).build())

    /** A position config answered for a load keeps the load's request id (the position type name is not it). */
    @Test
    fun positionConfigKeepsTheRequestId() {
        val manager = AdLoadManager3(context, AdConfig3("pos"))
        AdLoadManager3.setAdRequestId(manager, "req-1")
        val config = PositionConfigBean().apply { adPositionTypeName = "splash"; stgId = "stg" }
        AdLoadManager3.AdRequestCallback(manager, "req-1").onSuccess(config)
        assertEquals("req-1", manager.adUnitName)
    }

    /** A config with bidding off and no bid list builds its plain chain and answers the caller. */
    @Test
    fun configWithoutBidListAnswers() {
        val request = AdLoaderHub.LoadRequest()
        request.context = context
        request.positionConfig = PositionConfigBean()
        request.adParams = AdLoadManager3(context, AdConfig3("pos"))
        var answered = false
        AdLoaderHub.loadAll(request) { answered = true }
        assertTrue(answered)
    }

    /** The bid retry after a round that timed out sends a new bid request, and its answer is not dropped as the old round's. */
    @Test
    fun bidRetryAfterTimeoutSendsAgain() {
        val app = context
        val viewConfig = ViewConfig().apply { metadata = AdLoadManager3(app, AdConfig3("pos")); context = app }
        val cycle = AdCycleController(AdWaterfall(viewConfig).apply { slotCode = "slot" }) // nothing sets a chain's slot code yet
        val looper = shadowOf(Looper.getMainLooper())
        cycle.begin()
        looper.idleFor(Duration.ofMillis(AdCycleController.BID_TIMEOUT_MS.toLong()))
        cycle.retryTask.run()
        assertNotEquals(Duration.ZERO, looper.nextScheduledTaskTime) // its request waits for an answer
        cycle.onFail(-1, "no bid") // the answer: the chain goes on to show what it has
        assertFalse(looper.isIdle)
    }
}
