package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.kwad.sdk.api.KsSplashScreenAd
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Kuaishou network's loaders on the no-ad SDK stand-in end in the position's failure callback; a splash that fails to show tells it too. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KuaishouAdLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val position = RecordedPosition()

    /** A unit of the given type code through the network module's factory, as AdLoaderHub builds it. */
    private fun loader(unit: String, type: Int, container: AdContainer, slot: String): AdLoader {
        AppContextHolder.initChannel(context, ChannelConfig.Builder().setType(1).build())
        val item = PositionConfigBean.PositionConfigItem("pos", unit, "kuaishou", type)
        return KuaishouLoaderFactory().createAdLoader(context, KuaishouSdkInitializer(), item, position, container, slot)!!
    }

    /** A reward unit (type code 4, REWARD_VIDEO). */
    @Test
    fun rewardFromTheFactoryWithNoAdFails() {
        position.loadsNoAd(loader("5000001", 4, AdContainer(), "33022"))
    }

    /** A loaded splash (type code 0) whose view fails to show tells the position, so the launch waiting on it goes on. */
    @Test
    fun splashShowErrorTellsThePosition() {
        val splash = loader("5000002", 0, AdContainer(FrameLayout(context)), "11001")
        val failing = object : KsSplashScreenAd { // as the SDK answers a splash whose view can't show
            override fun getMediaExtraInfo(): Map<String, Any>? = null
            override fun getView(c: Context?, l: KsSplashScreenAd.SplashScreenAdInteractionListener): View? = null.also { l.onAdShowError(1, "") }
        }
        KsSplashAd::class.java.getDeclaredField("splashAd").apply { isAccessible = true }.set(splash, failing)
        splash.showAd(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(1, position.events)
    }
}
