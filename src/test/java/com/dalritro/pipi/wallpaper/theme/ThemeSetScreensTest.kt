package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServerRule
import server.idleUntil

/**
 * A theme's set screen, download screen, set-icons dialog and the assorted set-icons dialog hold their title and pager;
 * each then stops on its tabs' hidden colours (Color.parseColor(""): ThemeSetAct.kt:55, ThemeDownloadAct.kt:58,
 * ThemeSetIconAndWidgetDialog.kt:134, AssortedThemeSetIconAndWidgetDialog.kt:122).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ThemeSetScreensTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun clearPrefs() = SPUtils.getInstance().clear() // the screens' hidden preference keys are all ""

    @Test
    fun setDownloadAndIconScreensHoldTheirPagers() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java).putExtra(ThemeDetailAct.idExtraKey, "301")
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        idleUntil { detail.themeBean != null }
        detail.findViewById<TextView>(R.id.tvUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSetWallpaper).performClick()
        detail.findViewById<TextView>(R.id.tvDownload).performClick()

        for ((screen, pages) in listOf(ThemeSetAct::class.java to 3, ThemeDownloadAct::class.java to 2)) {
            val controller = Robolectric.buildActivity(screen, shadowOf(detail).nextStartedActivity)
            assertThrows(StringIndexOutOfBoundsException::class.java) { controller.setup() }
            assertEquals("theme-1", controller.get().findViewById<TextView>(R.id.tvTitle).text)
            assertEquals(pages, controller.get().findViewById<ViewPager2>(R.id.vpThemeSet).adapter!!.itemCount)
        }

        val icons = ThemeSetIconAndWidgetDialog(detail, detail.themeBean!!)
        assertThrows(StringIndexOutOfBoundsException::class.java) { XPopup.Builder(detail).asCustom(icons).show() }
        assertEquals(2, icons.findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter!!.itemCount)

        // built as ThemeWallpaperManage.show builds it
        val assorted = AssortedThemeSetIconAndWidgetDialog(detail, detail.themeBean!!)
        assertThrows(StringIndexOutOfBoundsException::class.java) { XPopup.Builder(detail).asCustom(assorted).show() }
        assertEquals(1, assorted.findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter!!.itemCount)
    }
}
