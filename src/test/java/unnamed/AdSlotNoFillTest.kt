package unnamed

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import org.junit.After
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import server.idleUntil
import com.dalritro.pipi.wallpaper.StartServices

/** Ad positions on the no-ad SDKs: each one's caller goes on without an ad. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdSlotNoFillTest {

    /** The app as it runs (its ad reports and config requests need the services AppSdk registers at start). */
    @Before
    fun startTheApp() {
        StartServices.start()
    }

    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** The splash position, as LauncherPresenter asks for it, fails and the launch goes on, told on the main thread (its listener touches views). */
    @Test
    fun splashWithNoAdLetsTheLaunchGoOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var wentOn: Thread? = null
        val slot = AdSlot2.AdSlotBuilder(AdTag.AD_11001)
            .listener(object : AdListener3() {
                override fun onAdFailed(ad: AdSlot2) { wentOn = Thread.currentThread() }
            })
            .build()
        slot.loadAd(activity)
        idleUntil { wentOn != null }
        assertEquals(Looper.getMainLooper().thread, wentOn)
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

    /**
     * The reward position of the VIP page's free-chance dialog (AD_44030), with no ad: the dialog's own
     * failure path tells the user (a toast) and counts no watched video.
     */
    @Test
    fun rewardWithNoAdReachesTheCallersFailurePath() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = Detain4GetFreeChanceDialog(activity, EventHelper().apply { bean = WallPaperBean() }, null)
        XPopup.Builder(activity).asCustom(dialog).show() // as PagerHelper shows it (its gate reads hidden names)
        dialog.findViewById<android.view.View>(R.id.llUnlock).performClick()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals(0, FreeVipHelper.getRecord(WallPaperBean().execId, 1)?.playVideoCount ?: 0)
    }
}
