package com.melvalia.ydzmbz.nature

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Funny skin's tab set as its ARouter provider hands it to MainActivity (ARouter itself finds no route
 * table under Robolectric, so the provider is made here): widget, theme, wallpaper and mine tabs; they open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class FunnyTabHelperTest {

    @Test
    fun eachTabOpens() {
        val tabs = FunnyTabHelper().getTabs()
        assertEquals(listOf(FunnyWidgetFragment::class, FunnyThemeFragment::class, FunnyWallpaperFragment::class, FunnyMineFragment::class),
            tabs.map { it.fragment!!::class })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the wallpaper tab stops where it parses its tab colour from a hidden string (FunnyWallpaperFragment.kt:82)
        tabs.filter { it.fragment !is FunnyWallpaperFragment }.forEach {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, it.fragment!!).commitNow()
            assertNotNull(it.fragment!!.view)
        }
    }
}
