package com.dalritro.pipi.wallpaper.detail.elment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.idleUntil
import server.startOnEditedData
import java.io.File

/**
 * The set-success recommendation dialog (nothing shows it: WallPaperModuleHelper.showSetSuccessRecommendDialog is never
 * called) holds its recommendation pager; a theme's scene hides the call-voice switch; a page closed before its list
 * arrives does not touch its gone views. The support-author dialog closes on its close and its play-ad buttons; the red
 * packet (nothing shows it either) tells its caller it was opened and used.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class SetSuccessRecommendDialogTest {
    @get:Rule
    val folder = TemporaryFolder()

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

    /** A recommendation page closed before its list arrives takes the answer without its views. */
    @Test
    fun pageClosedBeforeItsListArrives() {
        val server = startOnEditedData(folder.newFolder()) { File(it, "requestRecommendList.json").writeText("{\"\": []}") }
        try {
            val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = SetSuccessRecommendItemFragment().apply { currentBean = WallPaperBean() }
            act.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            act.supportFragmentManager.beginTransaction().remove(page).commitNow()
            idleUntil { NetConfigHelper.client.dispatcher.runningCallsCount() == 0 }
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            server.stop()
            System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
        }
    }
}
