/*
 * Downloads the images a MagicBean needs as one parallel batch, putting the main source image into
 * the theme cache and each element image into the dynamic cache. startMagicDownload stores the
 * bean and queues every file whose target path is not yet on disk. It then either reports success
 * at once or starts a FileDownloadQueueSet with this listener. Completions count pendingCount down
 * and report success at zero, and any task error reports failure. Both outcomes are keyed by the
 * bean's id, so magicBean must be set before callbacks arrive.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

class MagicDownloadTask(private val callback: LoadCallback2) : FileDownloadListener() {

    private var magicBean: MagicBean? = null
    private var magicDir = WallPaperModuleHelper.getThemeCachePath()
    private var elementDir = WallPaperModuleHelper.getDynamicCachePath()
    private var pendingCount = 0
    private val requests = mutableListOf<BaseDownloadTask>()

    // 下载魔法图片
    private fun queueMagicImage(bean: MagicBean) {
        // User-made beans get no source image download, and only their element images are fetched.
        if (bean.userMake) return

        val path = StringBuffer(magicDir).apply {
            append(bean.id)
            // The file name is the bean id, then an extra decoded suffix when make is set, then a
            // second decoded suffix.
            if (bean.make) append(StringDecoder.decode(""))
            append(StringDecoder.decode(""))
        }
        val file = File(path.toString())
        if (file.exists()) return

        pendingCount++
        requests.add(
            FileDownloader.getImpl()
                .create(bean.sourceImage)
                .setTag(bean.id)
                .setPath(path.toString())
        )
    }

    // 下载元素图片
    private fun queueElementImages(bean: MagicBean) {
        bean.elementGroup.forEach { element ->
            val path = StringBuffer(elementDir).apply {
                append(element.materialNo)
                append(StringDecoder.decode(""))
            }
            val file = File(path.toString())
            // Only this element is skipped, and the loop goes on with the remaining elements.
            if (file.exists()) return@forEach

            pendingCount++
            requests.add(
                FileDownloader.getImpl()
                    .create(element.imgUrl)
                    .setTag(element.materialNo)
                    .setPath(path.toString())
            )
        }
    }

    fun startMagicDownload(bean: MagicBean) {
        magicBean = bean
        val batchDownloader = FileDownloadQueueSet(this)

        queueMagicImage(magicBean!!)
        queueElementImages(magicBean!!)

        // When nothing is missing there is nothing to download, so success is reported
        // immediately.
        if (pendingCount <= 0) {
            callback.onSuccess(magicBean!!.id)
            return
        }

        batchDownloader.disableCallbackProgressTimes()
        batchDownloader.setAutoRetryTimes(1)
        batchDownloader.downloadTogether(requests)
        batchDownloader.start()
    }

    // 任务完成
    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(magicBean!!.id)
        }
    }

    // 任务错误
    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        callback.onFailure(magicBean!!.id)
    }

    // 进度
    override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun paused(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun pending(task: BaseDownloadTask?, progress: Int, total: Int) {}
    override fun warn(task: BaseDownloadTask?) {}
}
