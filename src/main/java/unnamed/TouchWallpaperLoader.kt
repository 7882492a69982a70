/*
 * Downloads the missing images of a touch wallpaper with FileDownloader and reports once through
 * the callback. load pairs each URL with its cache path and drops pairs whose file already exists.
 * When none remain it answers success at once; otherwise it starts one task per file, and
 * onFileDone counts the tasks down. The first paused or failed task reports failure, and later
 * results are then ignored.
 */
package unnamed

import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Fetches the two images of a touch wallpaper (cover and background) to the files the renderer reads
 * ([TouchWallpaperManager.getCachePath], [TouchWallpaperManager.getCacheFilePath]); files already there are
 * kept. The callback hears once: success when both are there, failure when one could not be had.
 */
class TouchWallpaperLoader(
    private val bean: TouchWallpaperBean,
    private val callback: PayCallback2<TouchWallpaperBean, TouchWallpaperBean>
) {
    private var pending = 0
    private var failed = false

    fun load() {
        val files = listOf(
            bean.getCoverUrl() to TouchWallpaperManager.getCachePath(bean.id),
            bean.getBgUrl() to TouchWallpaperManager.getCacheFilePath(bean.id)
        ).filter { !File(it.second).exists() }
        if (files.isEmpty()) {
            callback.onSuccess(bean)
            return
        }
        // pending starts at 1 or 2; with both files missing, the second completed call brings it
        // to 0 and triggers success.
        pending = files.size
        for ((url, path) in files) {
            FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                    override fun completed(task: BaseDownloadTask) = onFileDone(true)

                    // A pause counts as a failure, so a paused download ends the load rather than
                    // leaving it waiting.
                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) = onFileDone(false)

                    override fun error(task: BaseDownloadTask, e: Throwable?) = onFileDone(false)

                    override fun warn(task: BaseDownloadTask) {}
                })
                .start()
        }
    }

    private fun onFileDone(ok: Boolean) {
        // Once failure has been reported, the other task's completion is ignored, so the callback
        // never hears twice.
        if (failed) return
        if (!ok) {
            failed = true
            callback.onFail(bean)
            return
        }
        if (--pending == 0) callback.onSuccess(bean)
    }
}
