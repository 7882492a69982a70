package com.dalritro.pipi.wallpaper.detail.activity

import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServer
import unnamed.DetailArgs
import unnamed.ShadowWallpaperManagerNoLive
import unnamed.StringDecoder
import server.layOut
import server.idleUntil
import java.io.File

/**
 * The detail pager opened on a list's static wallpapers shows them and pages; its set dialog's "desktop" downloads the
 * file and sets it through WallpaperManager; a video set opens the live-wallpaper chooser; a page bound again keeps
 * its own image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowWallpaperManagerNoLive::class]) // MainApplication's pet-service binding fails under Robolectric (PetManager gets a null binder)
class DetailActivityTest {

    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        val app = RuntimeEnvironment.getApplication()
        DownloadHelper.init(app)
        // Robolectric runs no second process: FileDownloader's service is bound in this one.
        StartServices.bind(app, FileDownloadService.SeparateProcessService::class.java)
    }

    @After
    fun tearDown() {
        FileDownloader.getImpl().unBindService()
        server.stop()
        SPUtils.getInstance().clear() // the video set keeps its wallpaper under a hidden preference key ("")
    }

    private fun wallpapers(): ArrayList<WallPaperBean> = GsonUtils.fromJson(
        JSONObject(File("stubs/server/data/requestWallpapers.json").readText().replace("\${base}", server.baseUrl()))
            .optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java))

    @Test
    fun showsPagesAndTheSetDialogDownloadsAndSetsTheWallpaper() {
        val statics = wallpapers().filter { it.wallpaperType == 0 }
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DetailPresenter.openDetail(list, DetailArgs(statics, 0), PageTag.MAIN, wallpaperType = 1)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()

        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        layOut(pager)
        assertEquals(statics.size, pager.adapter!!.itemCount)
        val first = pager.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(statics[0].wallpaperName, first.findViewById<TextView>(R.id.tvDesc).text.toString())
        pager.scrollToPosition(1)
        layOut(pager)
        assertEquals(statics[1].wallpaperName,
            pager.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvDesc).text.toString())

        // The "set" button stops at AppStateManager.getUserInfo (all preference keys are the hidden "", and an Int sits
        // under it): the test goes on from the dialog that BaseDetailAdapter.dispatchSetWallpaper opens for a static wallpaper.
        WallPaperModuleHelper.showSetupStaticWallpaperDialog(detail, statics[1])
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.desktop).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (ShadowWallpaperManagerNoLive.images.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks()
            Thread.sleep(20)
        }
        val image = File("stubs/server/data/files/w2.png").readBytes()
        assertArrayEquals(image, File(WallPaperModuleHelper.getWallpaperFilePath(detail, statics[1])).readBytes())
        assertEquals(setOf(WallpaperManager.FLAG_SYSTEM), ShadowWallpaperManagerNoLive.images.keys)
        assertArrayEquals(image, ShadowWallpaperManagerNoLive.images[WallpaperManager.FLAG_SYSTEM])
    }

    @Test
    fun aVideoSetOpensTheLiveWallpaperChooserForTheVideoService() {
        val video = wallpapers().first { it.wallpaperType == 1 }
        val detail = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // No video file is served (none could be encoded here): the downloaded file is written in its place.
        File(WallPaperModuleHelper.getWallpaperFilePath(detail, video)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        WallPaperModuleHelper.setWallpaperWithDetain(video, detail, 1)
        val chooser = shadowOf(detail).nextStartedActivityForResult
        assertEquals(1, chooser.requestCode)
        assertEquals(ComponentName(detail, VideoWallpaperService::class.java),
            chooser.intent.getParcelableExtra<ComponentName>(StringDecoder.decode("")))
    }

    /** A guest's detail page (as the guest list opens it): tapping the wallpaper hides the page's controls, tapping again shows them. */
    @Test
    fun aGuestsTapHidesAndShowsThePageControls() {
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DetailPresenter.openDetail(list, DetailArgs(wallpapers(), 0), pageTag = PageTag.GUEST)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity)
        // the guest's page-change ad check stops at AppStateManager.getUserInfo: a String is read under the hidden key "", where an Int sits
        assertThrows(ClassCastException::class.java) { detail.setup() }
        val pager = detail.get().findViewById<RecyclerView>(R.id.detailRecyclerView)
        layOut(pager)
        val page = pager.findViewHolderForAdapterPosition(0)!!.itemView
        page.findViewById<View>(R.id.flRoot).performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvSetWallpaper).visibility)
        page.findViewById<View>(R.id.flRoot).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvSetWallpaper).visibility)
    }

    /**
     * A page bound to another wallpaper while its image loads, then to the first one again (whose image is in memory),
     * keeps the first one's image: the static list's pages and the made wallpapers' pages.
     */
    @Test
    fun aReboundPageKeepsItsOwnImage() {
        for (tag in listOf(PageTag.MAIN, PageTag.MAKE_FOR_MINE)) {
            val statics = wallpapers().filter { it.wallpaperType == 0 }.onEach { it.imageGroup = null }
            statics[1].wallpaperImg = server.baseUrl() + "/files/icon.png?" + tag // 32 pixels wide, the others 90
            val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            DetailPresenter.openDetail(list, DetailArgs(statics, 0), tag, wallpaperType = 1)
            val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
            layOut(pager)
            val holder = pager.findViewHolderForAdapterPosition(0) as BaseViewHolder
            val image = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            val width = { (image.drawable as? BitmapDrawable)?.bitmap?.width }
            idleUntil { width() == 90 }
            val adapter = pager.adapter as BaseDetailAdapter
            adapter.onBindViewHolder(holder, 1)
            adapter.onBindViewHolder(holder, 0)
            assertEquals(90, width())
            val second = Glide.with(detail).asBitmap().load(statics[1].wallpaperImg).submit() // joins the second page's load
            idleUntil { second.isDone }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tag.name, 90, width())
        }
    }
}
