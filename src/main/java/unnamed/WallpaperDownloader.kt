/*
 * Skips wallpapers whose file already exists at the path WallPaperModuleHelper gives, then puts
 * the rest on one FileDownloader queue that reports back to this object. Completions are counted
 * down to zero, at which point success is reported. Only completed and error act, and the other
 * listener callbacks are empty.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads the files of several wallpapers together; the callback gets 200 when all are there, 500 on a failure.
 */
class WallpaperDownloader(
    private val context: Context,
    private val wallPapers: List<WallPaperBean>,
    private val callback: (Int) -> Unit
) : FileDownloadListener() {

    /**
     * The number of tasks still to finish, set in start and decremented by completed.
     */
    private var pendingCount = 0

    fun start() {
        val tasks = ArrayList<BaseDownloadTask>()
        for (bean in wallPapers) {
            val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
            // A file already on disk counts as done, so 3 wallpapers with 1 on disk give 2 tasks.
            if (File(path).exists()) continue
            tasks.add(FileDownloader.getImpl().create(bean.downloadUrl).setPath(path).setTag(bean.id))
        }
        pendingCount = tasks.size
        // When nothing needs downloading, 200 is reported at once and no queue is started.
        if (pendingCount <= 0) {
            callback(200)
            return
        }
        val queue = FileDownloadQueueSet(this)
        // downloadTogether runs the tasks in parallel rather than one after another.
        queue.downloadTogether(tasks)
        queue.start()
    }

    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback(200)
        }
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // A failed task reports 500 without touching pendingCount, whatever the other tasks do.
        callback(500)
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
