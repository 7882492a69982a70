package com.dalritro.pipi.wallpaper.make

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Looper
import org.robolectric.shadows.ShadowContentResolver
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.AppWithDownloader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import server.ContentServerRule
import server.idleUntil
import server.dragWhileTheGlThreadWaits
import server.field
import server.particles
import server.startOnEditedData
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The makers from a picture: the picker lists the device's pictures; the one picked opens the maker asked for, which shows it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// its own sandbox (instrumentedPackages): FileDownloader's message station keeps, in statics, answers that another download test left undelivered
@Config(instrumentedPackages = ["com.dalritro.pipi.wallpaper.make.magic"])
class MakeSelectorActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @get:Rule
    val started = AppWithDownloader()

    @get:Rule
    val tmp = TemporaryFolder()

    private fun pickPicture(button: Int): Pair<File, Intent> {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "local.png")
        FileOutputStream(picture).use {
            android.graphics.Bitmap.createBitmap(40, 80, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        // the device's media store holds one picture (columns in the order the picker asks them)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(columns).apply { addRow(arrayOf<Any>(7L, picture.path, "image/png", picture.length(), 40, 80)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        selector.findViewById<View>(button).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        return picture to shadowOf(selector).nextStartedActivity
    }

    @Test
    fun pickedPictureOpensTheMaker() {
        val (picture, intent) = pickPicture(R.id.makePicture)
        assertEquals(MakePictureActivity::class.java.name, intent.component?.className)

        val maker = Robolectric.buildActivity(MakePictureActivity::class.java, intent).setup().get()
        assertEquals(picture.path, maker.getWallpaperParams()!!.path)
        assertNotNull(maker.findViewById<ImageView>(R.id.ivDetail).drawable)
    }

    /** The landing maker shows the picture; its element bar waits hidden, with its VIP label, in the bar's place. */
    @Test
    fun pickedPictureOpensTheLandingMaker() {
        val (_, intent) = pickPicture(R.id.makeLanding)
        assertEquals(MakeLandingActivity::class.java.name, intent.component?.className)

        val maker = Robolectric.buildActivity(MakeLandingActivity::class.java, intent).setup().get()
        assertNotNull(maker.findViewById<ImageView>(R.id.makeLandingImage).drawable)
        val bar = maker.findViewById<View>(R.id.makeLandingInclude)
        assertEquals(View.INVISIBLE, bar.findViewById<ImageView>(R.id.labelVip).visibility)
        assertEquals(View.INVISIBLE, bar.findViewById<RecyclerView>(R.id.recyclerViewElements).visibility)
    }

    /** The magic maker opened on the picked picture, once its elements are downloaded. */
    private fun openMagicMaker(): MakeMagicActivity {
        val (_, intent) = pickPicture(R.id.makeMagic)
        assertEquals(MakeMagicActivity::class.java.name, intent.component?.className)

        val maker = Robolectric.buildActivity(MakeMagicActivity::class.java, intent).setup().get()
        val elements = maker.findViewById<View>(R.id.makeMagicInclude).findViewById<RecyclerView>(R.id.recyclerViewElements)
        // the downloader answers on the main looper after a short delay: the clock goes on while waiting
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); elements.adapter != null }
        return maker
    }

    /** The magic maker asks the server for its magic bean; once its elements are downloaded it shows them and its preview. */
    @Test
    fun pickedPictureOpensTheMagicMakerWithItsElements() {
        val maker = openMagicMaker()
        val elements = maker.findViewById<View>(R.id.makeMagicInclude).findViewById<RecyclerView>(R.id.recyclerViewElements)
        assertEquals(2, elements.adapter?.itemCount)
        assertTrue(maker.findViewById<FrameLayout>(R.id.makeMagicView).getChildAt(0) is GLSurfaceView)
        assertNull(maker.window.decorView.findViewById<View>(R.id.clProgressRoot))
    }

    /** A drag's point on the preview reaches the renderer as it was, though the system reuses the event once the view returns. */
    @Test
    fun dragPointReachesTheMagicMakersRenderer() {
        // its elements are already downloaded: FileDownloader, bound anew for each test of this sandbox, may not answer a later one
        for ((element, image) in listOf("m1" to "icon.png", "m2" to "w6.png")) {
            File("stubs/server/data/files/$image").copyTo(File(WallPaperModuleHelper.getDynamicCachePath() + element))
        }
        val maker = openMagicMaker()
        val preview = maker.findViewById<FrameLayout>(R.id.makeMagicView).getChildAt(0) as GLSurfaceView
        dragWhileTheGlThreadWaits(preview) { preview.dispatchTouchEvent(it) }

        val particles = particles(field(maker, "magicRenderer")!!)
        assertEquals(listOf(100f, 200f), particles.map { field(it!!, "x") } + particles.map { field(it!!, "y") })
    }

    /** An answer that holds no magic bean: the maker closes its progress overlay (and says it failed) instead of stopping. */
    @Test
    fun answerWithoutMagicBeanClosesTheProgress() {
        val edited = startOnEditedData(tmp.newFolder("data")) { File(it, "requestMagicBean.json").writeText("{}") }
        try {
            val (_, intent) = pickPicture(R.id.makeMagic)
            val maker = Robolectric.buildActivity(MakeMagicActivity::class.java, intent).setup().get()
            idleUntil { maker.window.decorView.findViewById<View>(R.id.clProgressRoot) == null }
            assertNull(maker.window.decorView.findViewById<View>(R.id.clProgressRoot))
        } finally {
            edited.stop()
        }
    }
}
