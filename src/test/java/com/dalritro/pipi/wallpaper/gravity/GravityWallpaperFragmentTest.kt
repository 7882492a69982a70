package com.dalritro.pipi.wallpaper.gravity

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.base.utils.permission.Before2RequestPermissionDialog
import android.view.ViewGroup
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import server.idleUntil
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule

/**
 * The 4D (gravity) tab of the interact page shows the server's wallpapers; an item opens the 4D preview, which
 * downloads its layers and shows them; "set" asks for the storage permission first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class GravityWallpaperFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @After
    fun unbind() = FileDownloader.getImpl().unBindService()

    @Test
    fun listOpensPreviewThatDownloadsAndSets() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, GravityWallpaperFragment()).commitNow()
        val list = act.findViewById<RecyclerView>(R.id.recyclerView4D)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        val end = System.currentTimeMillis() + 10_000
        while (adapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(201, adapter.data.filterIsInstance<GravityBean>()[0].id)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it is GravityBean })!!.itemView.performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(GravityPreviewActivity::class.java.name, intent.component?.className)

        // as MainApplication sets the downloader up; Robolectric runs no second process, so its service is bound here
        val app = RuntimeEnvironment.getApplication()
        DownloadHelper.init(app)
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java),
            service.onBind(Intent(app, FileDownloadService.SeparateProcessService::class.java)))
        val preview = Robolectric.buildActivity(GravityPreviewActivity::class.java, intent).setup().get()
        val pages = preview.findViewById<RecyclerView>(R.id.rcvPreview)
        pages.measure(1080, 1920); pages.layout(0, 0, 1080, 1920)
        val page = pages.findViewHolderForAdapterPosition(0)!!.itemView
        idleUntil { page.findViewById<View>(R.id.rlProgress).visibility == View.GONE } // the layers are downloaded
        // "set": the signed-in user is first told why the storage permission is asked (the permissions' names are
        // hidden strings, so the request ends there: PermissionHelper.requestPermission4RW)
        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is Before2RequestPermissionDialog)
    }
}
