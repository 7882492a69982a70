/*
 * Checks that AssortedWallpaperActivity.start launches nothing for a null theme or for one holding
 * only an id. It also checks that the theme's set-icons screen pins just the icons that loaded
 * when one icon fails. The second test serves the theme from the content server rule's base URL
 * and waits until two items are selected before reading what was pinned.
 */
package com.dalritro.pipi.wallpaper.assorted

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.pinnedBySetIcons
import com.dalritro.pipi.wallpaper.theme.themeWithOneMissingIcon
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
        val fragment = AssortedThemeSetIconItemFragment().also { it.themeBean = themeWithOneMissingIcon(server.server.baseUrl()) }
        // The wait ends once two items are selected, the icons that did load.
        val pinned = pinnedBySetIcons(fragment) { fragment.adapter.data.count { it.select } == 2 }
        // The one pinned id is the theme id 301 followed by the icon that loaded.
        assertEquals("301com.example.one", pinned.single().id)
    }
}
