package com.dalritro.pipi.wallpaper.landing

import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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

/**
 * The landing list shows the server's landing wallpapers; an item opens the preview, which downloads the
 * picture and the first element group, then lets the wallpaper be set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class LandingActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Before
    fun bindDownloader() {
        // as MainApplication sets the downloader up; Robolectric runs no second process, so its service is bound here
        val app = RuntimeEnvironment.getApplication()
        DownloadHelper.init(app)
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java),
            service.onBind(Intent(app, FileDownloadService.SeparateProcessService::class.java)))
    }

    @After
    fun unbind() = FileDownloader.getImpl().unBindService()

    @Test
    fun listOpensPreviewThatLoadsTheElementGroup() {
        // not made visible: a row can't be drawn (the adapter's placeholder colours are hidden strings)
        val act = Robolectric.buildActivity(LandingActivity::class.java).create().start().postCreate(null).resume().get()
        // the categories arrive; one layout of the pager puts the first category's list in
        val pager = act.findViewById<ViewPager2>(R.id.baseTabViewPager)
        idleUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        val list = { act.findViewById<RecyclerView>(R.id.recyclerViewLandingItem) }
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        val adapter = list().adapter as LandingItemFragmenAdapter
        val data = adapter.data
        val position = data.indexOfFirst { it is LandingBean && it.itemType == 0 }
        assertEquals(401, (data[position] as LandingBean).id)
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(act), position)
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(LandingPreviewActivity::class.java.name, intent.component?.className)

        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, intent).setup().get()
        val pages = preview.findViewById<RecyclerView>(R.id.rcvPreview)
        pages.measure(1080, 1920); pages.layout(0, 0, 1080, 1920)
        val page = pages.findViewHolderForAdapterPosition(0)!!.itemView
        idleUntil { page.findViewById<View>(R.id.landingSetWallpaper).isEnabled }
        assertEquals(View.GONE, page.findViewById<View>(R.id.landingPreviewLoading).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.landingPreviewElementGroup).visibility)
    }
}
