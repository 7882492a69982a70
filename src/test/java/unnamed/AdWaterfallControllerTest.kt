package unnamed

import android.app.Application
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import com.talratra.guang.adcore.global.AdSourceType
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A waterfall group of an ad position (AdShowController, as AdLoaderHub makes it) taking its loaders' answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the loaders need only the app's context, not MainApplication's start
class AdWaterfallControllerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.initChannel(app, ChannelConfig.Builder().setType(1).build())
    }

    private fun loader(ecpm: Double, status: Int): AdLoader {
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "csj", AdSourceType.REWARD_VIDEO.ordinal)
        return ConfigAdLoaderFactory().createAdLoader(app, AdSdkInitializer(), item, RecordedPosition(), AdContainer(), "33022")!!
            .apply { setEcpm(ecpm); setStatus(status) }
    }

    /** Two ads arrive while the group's first loader still loads: the dearer one is kept to show, not the later cheaper one. */
    @Test
    fun dearerWaitingAdIsKept() {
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
}
