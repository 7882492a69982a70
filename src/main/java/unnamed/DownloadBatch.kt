package unnamed

import java.io.File

abstract class DownloadBatch(val callback: LoadCallback2) : BaseDownloadListener() {

    private var downloader = DownloadQueue(this)
    var pendingCount = 0
    private val requests = mutableListOf<DownloadTask3>()

    fun addDownload(savePath: String, url: String, groupId: Int) {
        if (File(savePath).exists()) return
        pendingCount++
        requests.add(
            DownloadManager2.getInstance()
                .setUrl(url)
                .setTaskId(groupId)
                .setSavePath(savePath)
        )
    }

    fun startDownload() {
        if (pendingCount <= 0) {
            callback.onBatchComplete(batchId)
            return
        }
        downloader.clear()
        downloader.setLimit(1)
        downloader.addRequests(requests)
        downloader.start()
    }

    override fun onTaskCompleted(task: DownloadTask3?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onBatchComplete(batchId)
        }
    }

    override fun onTaskError(task: DownloadTask3?, error: Throwable?) {
        callback.onBatchError(batchId)
    }

    override fun onTaskProgress(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskPaused(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskRetry(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskCancelled(task: DownloadTask3?) {}

    abstract val batchId: Int
}
