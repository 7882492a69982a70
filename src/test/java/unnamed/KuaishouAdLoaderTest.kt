package unnamed

import android.app.Application
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Kuaishou network's loaders on the no-ad SDK stand-in end in the position's failure callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KuaishouAdLoaderTest {


    /** A reward unit (type code 4, REWARD_VIDEO) through the network module's factory, as AdLoaderHub builds it. */
    @Test
    fun rewardFromTheFactoryWithNoAdFails() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.initChannel(context, ChannelConfig.Builder().setType(1).build())
        val position = RecordedPosition()
        val item = PositionConfigBean.PositionConfigItem("pos", "5000001", "kuaishou", 4)
        val loader = KuaishouLoaderFactory().createAdLoader(context, KuaishouSdkInitializer(), item, position, AdContainer(), "33022")!!
        position.loadsNoAd(loader)
    }
}
