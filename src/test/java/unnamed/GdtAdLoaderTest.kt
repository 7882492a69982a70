package unnamed

import android.app.Activity
import android.app.Application
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The GDT network loaders from the module's factory, on the no-ad SDK: a splash or reward request ends in the
 * position's failure callback (and nothing else), so the position can go on without an ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the loader alone, on the plain app
class GdtAdLoaderTest {

    @Before
    fun setUp() {
        // as MainApplication starts the app's context
        AppContextHolder.initChannel(RuntimeEnvironment.getApplication(), ChannelConfig.Builder().setType(1).build())
    }


    /** A unit of type code [type] (AdSourceType's order) from GdtLoaderFactory, as AdLoaderHub builds it. */
    private fun loadNoAd(type: Int, positionId: String, context: android.content.Context) {
        val position = RecordedPosition()
        val item = PositionConfigBean.PositionConfigItem("pos", "unit", "gdt", type)
        val loader = GdtLoaderFactory().createAdLoader(context, GdtSdkInitializer(), item, position, AdContainer(), positionId)!!
        position.loadsNoAd(loader)
        assertNotNull(position.failure)
    }

    @Test
    fun splashWithNoAdFails() = loadNoAd(0, "11001", RuntimeEnvironment.getApplication())

    /** The reward video loads for the screen it is asked on. */
    @Test
    fun rewardWithNoAdFails() =
        loadNoAd(4, "33022", Robolectric.buildActivity(Activity::class.java).setup().get())
}
