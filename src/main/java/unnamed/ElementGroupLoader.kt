/*
 * Queues a download for each missing element image, skipping files already on disk and paths
 * already queued. All the downloads run together in one queue with this object as listener. A
 * countdown reports success when the last one completes, and an empty list succeeds at once. The
 * first error reports failure a single time. The failed download never counts down, so no success
 * follows.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads the element images of one element group of landing wallpaper [id] to where
 * [WallpaperConfig.buildPath] looks for them; tells [callback] when all are there or one failed.
 */
class ElementGroupLoader(private val id: Int, private val callback: LoadCallback2) : FileDownloadListener() {
    private var pendingCount = 0
    private var failed = false

    fun load(group: LandingElementGroupBean) {
        val requests = mutableListOf<BaseDownloadTask>()
        group.elements.forEach { element ->
            val path = WallpaperConfig.buildPath(element.materialNo.toString())
            // Elements with the same material number share a path: of three elements where one
            // file exists and two share a path, one request is made.
            if (File(path).exists() || requests.any { it.path == path }) return@forEach
            requests.add(FileDownloader.getImpl().create(element.imgUrl).setTag(id).setPath(path))
        }
        pendingCount = requests.size
        if (pendingCount <= 0) {
            callback.onSuccess(id)
            return
        }
        val queue = FileDownloadQueueSet(this)
        queue.disableCallbackProgressTimes()
        // Each download is retried once before error() is called.
        queue.setAutoRetryTimes(1)
        queue.downloadTogether(requests)
        queue.start()
    }

    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0 && !failed) callback.onSuccess(id)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        if (failed) return
        failed = true
        callback.onFailure(id)
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
