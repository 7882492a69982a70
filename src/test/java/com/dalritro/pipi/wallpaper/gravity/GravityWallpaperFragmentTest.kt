package com.dalritro.pipi.wallpaper.gravity

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import android.view.View
import com.dalritro.pipi.wallpaper.base.utils.permission.Before2RequestPermissionDialog
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import server.idleUntil
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import server.ContentServerRule
import com.dalritro.pipi.wallpaper.AppWithDownloader
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import java.io.File
import unnamed.GravityWallPaperDownloader
import unnamed.LoadCallback2

/**
 * The 4D (gravity) tab of the interact page shows the server's wallpapers; an item opens the 4D preview, which
 * downloads its layers and shows them; "set" asks for the storage permission first.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GravityWallpaperFragmentTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val started = AppWithDownloader()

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

    /** The gravity list screen loads its first page when it opens (BaseActivity's loadData). */
    @Test
    fun listScreenLoadsItsFirstPageOnOpen() {
        val act = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val adapter = act.findViewById<RecyclerView>(R.id.recyclerView4D).adapter as BaseQuickAdapter<*, *>
        idleUntil { adapter.data.isNotEmpty() }
        assertEquals(201, (adapter.data[0] as GravityBean).id)
    }

    /** One downloader asked for a second wallpaper after a first looks for the second's layer under its own id. */
    @Test
    fun secondDownloadLooksUnderItsOwnId() {
        val answers = mutableListOf<Int>()
        val downloader = GravityWallPaperDownloader(object : LoadCallback2 {
            override fun onSuccess(id: Int) { answers += id }
            override fun onFailure(id: Int) { answers += -id }
        })
        for (id in listOf(301, 302)) {
            File(WallPaperModuleHelper.getCacheRootPath() + "${id}_0").apply { parentFile!!.mkdirs(); createNewFile() } // downloaded already
            downloader.startDownload(GravityBean().apply { this.id = id; imageGroup = arrayListOf(GravityGroup().apply { imgUrl = "x" }) })
        }
        assertEquals(listOf(301, 302), answers)
    }
}
