package unnamed

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Ad positions on the no-ad SDKs: each one's caller goes on without an ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"]) // plain app: MainApplication's PetManager gets a null ComponentName from Robolectric's bindService
class AdSlotNoFillTest {

    /** The splash position, as LauncherPresenter asks for it, fails and the launch goes on. */
    @Test
    fun splashWithNoAdLetsTheLaunchGoOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var wentOn = false
        val slot = AdSlot2.AdSlotBuilder(AdTag.AD_11001)
            .listener(object : AdListener3() {
                override fun onAdFailed(ad: AdSlot2) { wentOn = true }
            })
            .build()
        slot.loadAd(activity)
        val end = System.currentTimeMillis() + 10_000
        while (!wentOn && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, wentOn)
    }

    /** The interstitial asked to show with no ad loaded tells its caller at once that it has finished. */
    @Test
    fun interstitialWithNoAdLetsTheCallerGoOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InterstitialAdManager.load(activity)
        shadowOf(Looper.getMainLooper()).idle()
        var ended: AdStateEnum? = null
        InterstitialAdManager.show(activity, object : AdCallback4 {
            override fun onStateChanged(state: AdStateEnum) { ended = state }
        })
        assertEquals(AdStateEnum.FINISH, ended)
    }
}
