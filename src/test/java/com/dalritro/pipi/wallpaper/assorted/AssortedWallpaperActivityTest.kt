package com.dalritro.pipi.wallpaper.assorted

import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil

/** The mixed wallpaper list opens only for a wallpaper; its theme's "set icons" pins the icons that loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class AssortedWallpaperActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun startOpensNothingForNoWallpaper() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(activity, null)
        AssortedWallpaperActivity.start(activity, ThemeBean(id = 301))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun setIconsPinsTheLoadedIconsWhenOneFailsToLoad() {
        Utils.init(RuntimeEnvironment.getApplication())
        val base = server.server.baseUrl()
        val theme = ThemeBean(id = 301, apps = arrayListOf(
            AppInfoBean("app-1", "com.example.one", 301, url = "$base/files/icon.png"),
            AppInfoBean("app-2", "com.example.two", 301, url = "$base/files/missing.png")))
        theme.apps!!.forEach { app ->
            shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = app.packageName })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShortcutsManager.registerPinReceiver(activity)
        val fragment = AssortedThemeSetIconItemFragment().also { it.themeBean = theme }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.adapter.data.count { it.select } == 2 }

        fragment.requireView().findViewById<TextView>(R.id.tvInstallIcon).performClick()
        val shortcuts = activity.getSystemService(ShortcutManager::class.java)
        idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals("301com.example.one", shortcuts.pinnedShortcuts.single().id)
    }
}
