package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import com.talratra.guang.adcore.global.AdSourceType
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.time.Duration
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ad layer: a position's config answer, the chains AdLoaderHub builds from it and their bid rounds, a waterfall group
 * taking its loaders' answers, the pools of loaded ads, the choice between a pooled ad and the position's own, the load result,
 * and the connect timeout a request of its client asks for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdCoreTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /** A loaded ad of [positionId] at [price]. */
    private fun loaded(positionId: String, price: Double) =
        object : AdLoader(context, null, PositionConfigBean.PositionConfigItem(positionId, "unit", "csj", 1), null, null, positionId) {
            override fun loadAd() {}
            override fun showAd(activity: Activity?) {}
            override fun getAdSourceType(): AdSourceType? = null
            override fun getAdSource(): Any? = null
        }.apply { ecpm = price; status = AdLoader.STATUS_LOADED }

    @Before
    fun channel() = AppContextHolder.initChannel(context, ChannelConfig.Builder().setType(1).build())

    @After
    fun debugOff() = AppConfig.setDebug(false)

    /** A slot's first loader is blocked (a show limit): the lookup drops it and hands out the valid one after it. */
    @Test
    fun blockedLoaderLeavesTheNextOneInTheSlot() {
        val pool = AdLoaderPool.createFactory("test")
        val blocked = loaded("10001", 20.0)
        val valid = loaded("10001", 10.0)
        pool.addLoader("slot", blocked)
        pool.addLoader("slot", valid)
        blocked.isBlocked = true
        assertEquals(valid, pool.getLoader("slot"))
    }

    /** A pooled ad of the same price that is not ready yet does not take the place of the position's ready ad. */
    @Test
    fun notReadyPooledAdDoesNotReplaceAReadyOne() {
        val manager = AdLoadManager3(context, AdConfig3("10002"))
        val pooled = loaded("10002", 10.0)
        AdLoaderPool.getPrimaryFactory().addLoader(manager.stateCode, pooled)
        pooled.status = AdLoader.STATUS_LOADING
        try {
            assertNull(AdLoaderSelector.selectLoader("10002", manager, loaded("10002", 10.0), false))
        } finally {
            AdLoaderPool.getPrimaryFactory().clearSlot(manager.stateCode)
        }
    }

    /** A pool's set holds an entry with no loader: preloading passes over it. */
    @Test
    fun preloadPassesOverAnEntryWithNoLoader() {
        LoaderRecycler.setCounts(1, 1)
        try {
            LoaderRecycler.preloadAds(setOf(LoaderHolder(null), LoaderHolder(loaded("10005", 10.0))), true)
        } finally {
            LoaderRecycler.setCounts(0, 0)
        }
    }

    /** The load result of a position with its ad id, in a debug build, for the position's loader: it is stored. */
    private fun storesResult(positionId: String, error: AdError2?) {
        AppConfig.setDebug(true)
        val positions = AdPositionManager(positionId)
        positions.positionState.adId = "unit"
        positions.positionState.loadingFlag = true
        positions.handleLoadResult(AdLoadManager3(context, AdConfig3(positionId)), loaded(positionId, 10.0), error)
        assertFalse(positions.positionState.loadingFlag)
    }

    /** A load that succeeded: no error. */
    @Test
    fun successfulLoadResultIsStored() = storesResult("10003", null)

    /** A load that failed, whose loader's report record has no ratio yet (no bid set one). */
    @Test
    fun failedLoadResultWithALoaderIsStored() = storesResult("10004", AdError2(500, "no fill"))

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

    /** A reward ad of the position as its config makes it, at [ecpm] in [status]. */
    private fun loader(ecpm: Double, status: Int): AdLoader {
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "csj", AdSourceType.REWARD_VIDEO.ordinal)
        return ConfigAdLoaderFactory().createAdLoader(context, AdSdkInitializer(), item, RecordedPosition(), AdContainer(), "33022")!!
            .apply { setEcpm(ecpm); setStatus(status) }
    }

    /** Two ads arrive while the group's first loader still loads: the dearer one is kept to show, not the later cheaper one. */
    @Test
    fun dearerWaitingAdIsKept() {
        val app = context
        val group = AdShowController(ViewConfig().apply {
            metadata = AdLoadManager3(app, AdConfig3("33022")).apply { positionId = "33022" } // as its config's answer sets it
            state = ViewConfig.SessionState()
        })
        val dear = loader(9.0, AdLoader.STATUS_LOADED)
        val cheap = loader(5.0, AdLoader.STATUS_LOADED)
        listOf(loader(20.0, AdLoader.STATUS_LOADING), dear, cheap).forEach { group.appendLoader(it) }
        group.handleLoaderCallback(dear)
        group.handleLoaderCallback(cheap)
        assertSame(dear, group.preferredLoader)
    }

    /** A strategy file the server does not have (404) is reported as failed, and no cached file is left for the next fetch. */
    @Test
    fun missingStrategyFileFails() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        var answer: String? = null
        val done = CountDownLatch(1)
        try {
            FileDownloadManager(AdStrategyCache.getInstance()).fetchFile("20001", "http://127.0.0.1:${server.address.port}/s",
                object : ConfigCallback<String> {
                    override fun onSuccess(result: String) { answer = "success"; done.countDown() }
                    override fun onFail(message: String) { answer = "fail"; done.countDown() }
                })
            done.await(10, TimeUnit.SECONDS)
        } finally {
            server.stop(0)
        }
        assertEquals("fail", answer)
        assertNull(AdStrategyCache.getInstance().getReadableFile("20001"))
    }

    /** A candidate made without a layout (the group's default) describes itself. */
    @Test
    fun candidateWithoutLayoutDescribesItself() {
        assertNotNull(RuleResolver.Candidate.create("pos", 1.0, 2.0, "best").describe())
    }

    /** A shown ad whose loader has no network module is counted by its type. */
    @Test
    fun showOfALoaderWithoutSourceIsCounted() {
        val counts = ShowCountManager.getInstance()
        val shown = loaded("10005", 1.0)
        val before = counts.getSlotCount(shown.adType)
        counts.recordLoad(shown)
        assertEquals(before + 1, counts.getSlotCount(shown.adType))
    }

    /** A request that asks for its own connect timeout (a tag) is sent with it. */
    @Test
    fun requestConnectTimeoutApplies() {
        var timeout = 0
        val client = HttpUtils.getHttpClient().newBuilder().addInterceptor { chain ->
            timeout = chain.connectTimeoutMillis()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body("".toResponseBody()).build()
        }.build()
        client.newCall(Request.Builder().url("http://127.0.0.1/")
            .tag(HttpUtils.ConnectTimeoutTag::class.java, HttpUtils.ConnectTimeoutTag(1234)).build()).execute()
        assertEquals(1234, timeout)
    }
}
