package com.dalritro.pipi.wallpaper.detail.elment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The set-success recommendation dialog (nothing shows it: WallPaperModuleHelper.showSetSuccessRecommendDialog is never
 * called) holds its recommendation pager; a theme's scene hides the call-voice switch.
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
}
