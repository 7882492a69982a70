package unnamed

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A batch of wallpaper files (DownloadBatch over FileDownloader) downloaded from a file server on loopback, and the
 * detail screen's set dialog (DownloadHelper) ending its progress when the file is missing.
 * One test: FileDownloader keeps its database in a static holder, which Robolectric closes after each test.
 */
@RunWith(RobolectricTestRunner::class)
// its own sandbox (instrumentedPackages): FileDownloader keeps its service connection in statics, which another download test leaves bound
@Config(application = Application::class, instrumentedPackages = ["com.liulishuo.filedownloader"])
class DownloadBatchTest {

    private val image = ByteArray(4096) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String
    private var result: String? = null

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/wallpaper.png") { exchange ->
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        server.start()
        base = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + server.address.port
        val app = RuntimeEnvironment.getApplication()
        FileDownloader.setup(app)
        // Robolectric runs no second process: FileDownloader's service is bound in this one.
        StartServices.bind(app, FileDownloadService.SeparateProcessService::class.java)
    }

    @After
    fun tearDown() {
        FileDownloader.getImpl().unBindService()
        server.stop(0)
    }

    private fun download(url: String, path: String): String? {
        result = null
        val batch = object : DownloadBatch(object : LoadCallback2 {
            override fun onSuccess(id: Int) {
                result = "success $id"
            }

            override fun onFailure(id: Int) {
                result = "failure $id"
            }
        }) {
            override val batchId = 7
        }
        batch.addDownload(path, url, 1)
        batch.startDownload()
        waitFor { result != null }
        return result
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadsTheFileToTheAppsFolderAndReportsAMissingOne() {
        val app = RuntimeEnvironment.getApplication()
        val path = FilePathHelper.getFileNameWithSuffix(app, "1", "wallpaper")
        assertEquals("success 7", download("$base/wallpaper.png", path))
        assertArrayEquals(image, File(path).readBytes())

        val missing = FilePathHelper.getFileNameWithSuffix(app, "1", "missing")
        assertEquals("failure 7", download("$base/missing.png", missing))
        assertFalse(File(missing).exists())

        // The detail screen's set dialog downloads a wallpaper not yet saved through DownloadHelper: a missing file ends its progress.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 9; downloadUrl = "$base/gone.png" }
        WallPaperModuleHelper.showSetupStaticWallpaperDialog(page, bean)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.desktop).performClick()
        val progress = dialog.findViewById<View>(R.id.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor { progress.visibility != View.VISIBLE }
        assertEquals(View.GONE, progress.visibility)
        assertFalse(File(WallPaperModuleHelper.getWallpaperFilePath(page, bean)).exists())
    }
}
