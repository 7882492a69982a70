package unnamed

import android.app.Application
import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import com.talratra.guang.adcore.global.AdSourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy

/**
 * The CSJ (Pangle) network's loaders, made by its module's factory for a unit's ad type, on the no-ad SDK:
 * the load ends in the position's failure callback (and nothing else), so the position can go on without an ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the loaders need only the app's context, not MainApplication's start
class CsjAdLoaderTest {

    @Before
    fun setUp() {
        // as MainApplication starts the app's context
        AppContextHolder.initChannel(RuntimeEnvironment.getApplication(), ChannelConfig.Builder().setType(1).build())
    }


    private fun loadNoAd(type: AdSourceType, positionId: String) {
        val position = RecordedPosition()
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "csj", type.ordinal)
        val loader = ConfigAdLoaderFactory().createAdLoader(RuntimeEnvironment.getApplication(), AdSdkInitializer(), item,
            position, AdContainer(), positionId)!!
        position.loadsNoAd(loader)
        assertNotNull(position.failure)
    }

    @Test
    fun rewardFromTheFactoryWithNoAdFails() = loadNoAd(AdSourceType.REWARD_VIDEO, "33022")

    @Test
    fun splashFromTheFactoryWithNoAdFails() = loadNoAd(AdSourceType.SPLASH, "11001")

    /** A won server bid sends its win notices, not the loss notices its answer also carried (the addresses the loader logs as it sends). */
    @Test
    fun wonServerBidSendsItsWinNotices() {
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "csj", AdSourceType.REWARD_VIDEO.ordinal)
        val loader = ConfigAdLoaderFactory().createAdLoader(RuntimeEnvironment.getApplication(), AdSdkInitializer(), item,
            RecordedPosition(), AdContainer(), "33022") as BaseRewardAd
        loader.handleBidResult("adm", 100.0, "[\"http://127.0.0.1/win\"]", "[\"http://127.0.0.1/loss\"]")
        Logger.setEnabled(true)
        try {
            ShadowLog.clear()
            loader.reportBidSuccess(null)
        } finally {
            Logger.setEnabled(false)
        }
        assertEquals(listOf("http://127.0.0.1/win"), ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("http") })
    }

    /** The SDK reports an invalid reward to a position whose callback is a plain AdCallback2: the callback goes on (no cast of it). */
    @Test
    fun invalidRewardWithAPlainCallbackGoesOn() {
        var listener: TTRewardVideoAd.RewardAdInteractionListener? = null
        val ad = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TTRewardVideoAd::class.java)) { _, m, args ->
            if (m.name == "setRewardAdInteractionListener") listener = args[0] as TTRewardVideoAd.RewardAdInteractionListener
            null
        } as TTRewardVideoAd
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "csj", AdSourceType.REWARD_VIDEO.ordinal)
        object : RewardVideoAdLoader(RuntimeEnvironment.getApplication(), AdSdkInitializer(), item, RecordedPosition(), AdContainer(), "33022") {
            // an SDK that loads [ad]
            override fun getTtAdNative() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TTAdNative::class.java)) { _, _, args ->
                (args[1] as TTAdNative.RewardVideoAdListener).onRewardVideoAdLoad(ad)
            } as TTAdNative
        }.loadAd()
        listener!!.onRewardArrived(false, 0, Bundle())
    }
}
