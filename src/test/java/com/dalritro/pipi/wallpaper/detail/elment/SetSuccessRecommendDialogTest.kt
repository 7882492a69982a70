package com.dalritro.pipi.wallpaper.detail.elment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * arrives does not touch its gone views.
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
