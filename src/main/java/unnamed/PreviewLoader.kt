/*
 * Works out a cache file name under WallPaperModuleHelper's static cache from the bean id, with an
 * extra name part when bean.make is true. If that file already exists it reports success at once.
 * Otherwise it downloads sourceImage to that path, with this object as the download listener.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * Downloads the background image of a landing wallpaper to where [WallpaperConfig.setLandingName]
 * points the preview, and tells [callback] by the wallpaper's id.
 */
class PreviewLoader(private val callback: LoadCallback2) : FileDownloadListener() {
    /**
     * Id of the most recent load; both completion and error report this value, not the id of the
     * task that finished.
     */
    private var id = 0

    fun load(bean: LandingBean) {
        id = bean.id
        val name = if (bean.make) "${bean.id}${StringDecoder.decode("")}" else "${bean.id}"
        val path = WallPaperModuleHelper.getStaticCachePath() + name + StringDecoder.decode("")
        // Already cached: answers success without downloading.
        if (File(path).exists()) {
            callback.onSuccess(id)
            return
        }
        FileDownloader.getImpl().create(bean.sourceImage).setTag(id).setPath(path).setListener(this).start()
    }

    override fun completed(task: BaseDownloadTask?) = callback.onSuccess(id)

    override fun error(task: BaseDownloadTask?, e: Throwable?) = callback.onFailure(id)

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
