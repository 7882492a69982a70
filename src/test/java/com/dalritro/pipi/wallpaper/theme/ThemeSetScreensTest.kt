package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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
import unnamed.WidgetItemBean

/**
 * A theme's set screen, download screen, set-icons dialog and the assorted set-icons dialog hold their title and pager;
 * each then stops on its tabs' hidden colours (Color.parseColor(""): ThemeSetAct.kt:55, ThemeDownloadAct.kt:58,
 * ThemeSetIconAndWidgetDialog.kt:134, AssortedThemeSetIconAndWidgetDialog.kt:122). The download screen's preview row
 * bound again keeps its own image.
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

    /**
     * The download screen's preview list (ThemeDownloadWidgetItemFragment's adapter): a row bound to another image while
     * that one loads, then to its first image again (in memory), keeps its first image.
     */
    @Test
    fun aReboundPreviewRowKeepsItsOwnImage() {
        val base = server.server.baseUrl()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ThemeDownloadWidgetAdapter().apply {
            setList(listOf(WidgetItemBean("$base/files/w1.png"), WidgetItemBean("$base/files/icon.png?download"))) // 90 and 32 pixels wide
        }
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter } // off screen: rows bound by hand
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        val width = { (holder.getView<ImageView>(R.id.widgetImageView).drawable as? BitmapDrawable)?.bitmap?.width }
        adapter.onBindViewHolder(holder, 0)
        idleUntil { width() == 90 }
        adapter.onBindViewHolder(holder, 1)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(90, width())
        val second = Glide.with(activity).asBitmap().load("$base/files/icon.png?download").submit() // joins the second row's load
        idleUntil { second.isDone }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(90, width())
    }
}
