package com.dalritro.pipi.wallpaper.detail.elment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The set-success recommendation dialog (nothing shows it: WallPaperModuleHelper.showSetSuccessRecommendDialog is never
 * called) holds its recommendation pager; a theme's scene hides the call-voice switch. The support-author dialog closes
 * on its close and its play-ad buttons; the red packet (nothing shows it either) tells its caller it was opened and used.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class SetSuccessRecommendDialogTest {

    @Test
    fun themeSceneShowsPagerWithoutVoiceSwitch() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SetSuccessRecommendDialog(act, SetSuccessScene.DESKTOP_THEME, WallPaperBean())
        XPopup.Builder(act).asCustom(dialog).show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.clSetCallVoiceSwitch).visibility)
        assertNotNull(dialog.findViewById<ViewPager2>(R.id.viewPager).adapter)
    }

    @Test
    fun supportAuthorDialogClosesOnCloseAndOnPlayAd() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed = 0
        for (button in listOf(R.id.imgClose, R.id.llPlayAd)) {
            WallPaperModuleHelper.showSupportAuthorDialog(act, EventHelper()) { confirmed++ }
            val dialog = WallPaperModuleHelper.getPopupReference()!!.get()!!
            dialog.findViewById<View>(button).performClick()
            assertTrue(dialog.isDismiss)
            assertNull(WallPaperModuleHelper.getPopupReference())
        }
        assertEquals(1, confirmed)
    }

    @Test
    fun redPacketTellsItsCallerItWasOpenedAndUsed() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val dialog = RedPackageDialog(act, object : RedPackageDialog.RedPackageCallback {
            override fun onOpen() { heard += "open" }
            override fun onUse() { heard += "use" }
            override fun close() { heard += "close" }
        }, RedPackage())
        XPopup.Builder(act).asCustom(dialog).show()
        dialog.findViewById<View>(R.id.imgOpen).performClick()
        dialog.findViewById<View>(R.id.tvUse).performClick()
        assertEquals(listOf("open", "use"), heard)
        assertTrue(dialog.isDismiss)
    }
}
