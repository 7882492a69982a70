package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

class MagicDownloadTask(private val callback: LoadCallback2) : BaseDownloadListener() {

    private var magicBean: MagicBean? = null
    private var magicDir = WallPaperModuleHelper.themeCachePath
    private var elementDir = WallPaperModuleHelper.dynamicCachePath
    private var pendingCount = 0
    private val requests = mutableListOf<DownloadTask3>()

    // 下载魔法图片
    private fun queueMagicImage(bean: MagicBean) {
        if (bean.userMake) return

        val path = StringBuffer(magicDir).apply {
            append(bean.id)
            if (bean.make) append(StringDecoder.decode(""))
            append(StringDecoder.decode(""))
        }
        val file = File(path.toString())
        if (file.exists()) return

        pendingCount++
        requests.add(
            DownloadManager2.getInstance()
                .setUrl(bean.sourceImage)
                .setTaskId(bean.id)
                .setSavePath(path.toString())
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
            if (file.exists()) return@forEach

            pendingCount++
            requests.add(
                DownloadManager2.getInstance()
                    .setUrl(element.imgUrl)
                    .setTaskId(element.materialNo)
                    .setSavePath(path.toString())
            )
        }
    }

    fun startMagicDownload(bean: MagicBean) {
        magicBean = bean
        val batchDownloader = DownloadQueue(this)

        queueMagicImage(magicBean!!)
        queueElementImages(magicBean!!)

        if (pendingCount <= 0) {
            callback.onBatchComplete(magicBean!!.id)
            return
        }

        batchDownloader.clear()
        batchDownloader.setLimit(1)
        batchDownloader.addRequests(requests)
        batchDownloader.start()
    }

    // 任务完成
    override fun onTaskCompleted(task: DownloadTask3?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onBatchComplete(magicBean!!.id)
        }
    }

    // 任务错误
    override fun onTaskError(task: DownloadTask3?, error: Throwable?) {
        callback.onBatchError(magicBean!!.id)
    }

    // 进度
    override fun onTaskProgress(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskPaused(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskRetry(task: DownloadTask3?, progress: Int, total: Int) {}
    override fun onTaskCancelled(task: DownloadTask3?) {}
}
