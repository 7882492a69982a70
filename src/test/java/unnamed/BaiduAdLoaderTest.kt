package unnamed

import android.app.Application
import androidx.startup.AppInitializer
import com.talratra.guang.adsource.baidusource.B
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Baidu network loaders on the no-ad SDK: a splash, reward or interstitial request ends in the
 * position's failure callback (and nothing else), so the position can go on without an ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaiduAdLoaderTest {

    @Before
    fun setUp() {
        // as MainApplication starts the app's context
        AppContextHolder.initChannel(RuntimeEnvironment.getApplication(), ChannelConfig.Builder().setType(1).build())
    }


    private fun loadNoAd(make: (AdContext, PositionConfigBean.PositionConfigItem, RecordedPosition) -> AdLoader) {
        val position = RecordedPosition()
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "baidu", 1)
        val loader = make(BaiduSdkInitializer(), item, position)
        position.loadsNoAd(loader)
        assertNotNull(position.failure)
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun splashWithNoAdFails() = loadNoAd { net, item, cb -> SplashAdSource(context, net, item, cb, AdContainer(), "11001") }

    @Test
    fun rewardWithNoAdFails() = loadNoAd { net, item, cb -> RewardVideoAdAdapter(context, net, item, cb, AdContainer(), "33022") }

    @Test
    fun interstitialWithNoAdFails() = loadNoAd { net, item, cb -> InterstitialAdAdapter(context, net, item, cb, AdContainer(), "20002") }

    /** A feed unit (type code 1) through the network module's factory, as AdLoaderHub builds it. */
    @Test
    fun feedFromTheFactoryWithNoAdFails() = loadNoAd { net, item, cb -> BaiduLoaderFactory().createAdLoader(context, net, item, cb, AdContainer(), "33001")!! }

    /** androidx.startup (the manifest's InitializationProvider) runs the Baidu module's initializer at start. */
    @Test
    fun startupRunsTheModuleInitializer() {
        // the system starts the manifest's providers with the app; Robolectric starts one when it is first asked for
        context.contentResolver.acquireContentProviderClient("com.dalritro.pipi.wallpaper.androidx-startup")!!.close()
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(B::class.java))
    }
}
