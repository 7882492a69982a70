/*
 * Collects file downloads into one batch and reports the whole batch through LoadCallback2 under
 * the batchId that each subclass supplies. Callers queue files with addDownload, which skips paths
 * already on disk, and then call startDownload. The queue set runs the tasks in parallel with this
 * object as listener, and completions count pendingCount down until success is reported at zero.
 * An error on any task reports failure for the batch.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

abstract class DownloadBatch(val callback: LoadCallback2) : FileDownloadListener() {

    private var downloader = FileDownloadQueueSet(this)
    var pendingCount = 0
    private val requests = mutableListOf<BaseDownloadTask>()

    fun addDownload(savePath: String, url: String, groupId: Int) {
        if (File(savePath).exists()) return
        pendingCount++
        requests.add(
            FileDownloader.getImpl()
                .create(url)
                .setTag(groupId)
                .setPath(savePath)
        )
    }

    fun startDownload() {
        // If every requested file already existed, success is reported at once and the queue is
        // never started.
        if (pendingCount <= 0) {
            callback.onSuccess(batchId)
            return
        }
        downloader.disableCallbackProgressTimes()
        downloader.setAutoRetryTimes(1)
        downloader.downloadTogether(requests)
        downloader.start()
    }

    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(batchId)
        }
    }

    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        callback.onFailure(batchId)
    }

    override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun paused(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun pending(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun warn(task: BaseDownloadTask?) {}

    abstract val batchId: Int
}
