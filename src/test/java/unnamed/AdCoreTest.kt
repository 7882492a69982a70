package unnamed

import android.app.Activity
import android.app.Application
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import com.talratra.guang.adcore.global.AdSourceType
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The ad layer's pools of loaded ads, the choice between a pooled ad and the position's own, and the load result. */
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
}
