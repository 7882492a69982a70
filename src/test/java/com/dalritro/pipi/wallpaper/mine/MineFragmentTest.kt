package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.robolectric.shadows.ShadowDialog
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import unnamed.AppStateManager

/** The mine tab's settings button opens the settings screen; cleaning the cache empties the wallpaper cache, and "about" opens the about page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class MineFragmentTest {

    @Test
    fun mineOpensSettingsAndAbout() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        host.findViewById<android.view.View>(R.id.imgMineSet).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val inCache = File(WallPaperModuleHelper.getCacheDirPath(settings), "x.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        settings.findViewById<android.view.View>(R.id.rlSettingClean).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvConfirm).performClick()
        val end = System.currentTimeMillis() + 5_000
        while (inCache.exists() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(inCache.exists())

        settings.findViewById<android.view.View>(R.id.rlSettingAbout).performClick()
        val about = shadowOf(settings).nextStartedActivity
        assertEquals(AboutAct::class.java.name, about.component?.className)
        Robolectric.buildActivity(AboutAct::class.java, about).setup()
    }

    /**
     * Tapping the mine tab's head or name (the views of its login group) opens the login dialog. The Nature skin's tab
     * answers the same taps, and opens the dialog only once the remote config has failed (until then the user counts as logged in).
     */
    @Test
    fun headAndNameOpenLogin() {
        AppStateManager.setUserProfile(null) // no one signed in (a test before may have left a profile)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        for (id in listOf(R.id.imgMineHead, R.id.tvMineName)) {
            val shown = ShadowDialog.getShownDialogs().size
            host.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.vLogin)!!
        }
        val nature = NatureMineFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, nature).commitNow()
        assertTrue(listOf(R.id.imgMineHead, R.id.tvMineName).all { nature.requireView().findViewById<android.view.View>(it).hasOnClickListeners() })
    }
}
