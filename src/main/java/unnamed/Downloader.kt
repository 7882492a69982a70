package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader

/**
 * Downloads files in the background, each to its save path; a reused task keeps a file already there.
 */
class Downloader {

    private val tasks = mutableListOf<BaseDownloadTask>()

    fun enqueue(task: DownloadTask) {
        val download = FileDownloader.getImpl()
            .create(task.url)
            .setPath(task.savePath)
            .setForceReDownload(!task.isReuse)
            .setListener(object : FileDownloadSampleListener() {})
        tasks.add(download)
        download.start()
    }

    /** Stops every download still running. */
    fun cancelAll() {
        tasks.forEach { it.pause() }
        tasks.clear()
    }
}
