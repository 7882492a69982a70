package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

class GravityWallPaperDownloader(private val callback: LoadCallback2) : DownloadListener2() {
    private val tasks: ArrayList<DownloadTask3> = ArrayList()
    private var currentBean: GravityBean? = null

    private var pathPrefix = WallPaperModuleHelper.getCacheRootPath()
    private var pendingCount = 0

    private fun addTaskIfMissing(list: ArrayList<DownloadTask3>, path: String, url: String, id: Int) {
        val file = File(path)
        if (!file.exists()) {
            pendingCount++
            val task = DownloadManager2.getInstance().url(url).tag(id).savePath(path)
            list.add(task)
        }
    }

    private fun addImageTasks(bean: GravityBean) {
        bean.imageGroup?.forEach {
            val imgPath = pathPrefix + it.index + StringDecoder.decode("")
            addTaskIfMissing(tasks, imgPath, it.imgUrl!!, bean.id)
            // 如果有蒙板
            if (!TextUtils.isEmpty(it.maskUrl)) {
                // 下载好的图片存放地址
                val path = pathPrefix + it.index + StringDecoder.decode("")
                addTaskIfMissing(tasks, path, it.maskUrl!!, bean.id)
            }
        }
    }

    override fun onProgress(task: DownloadTask3?, done: Int, total: Int) {

    }

    override fun onPause(task: DownloadTask3?, done: Int, total: Int) {

    }

    override fun onWaiting(task: DownloadTask3?, done: Int, total: Int) {
    }

    override fun onCancel(task: DownloadTask3?) {
    }

    override fun onComplete(task: DownloadTask3?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onDownloadSuccess(currentBean!!.id)
        }
    }

    override fun onFailure(task: DownloadTask3?, e: Throwable?) {
        callback.onDownloadFailed(currentBean!!.id)
    }

    fun startDownload(bean: GravityBean?) {
        if (bean == null) {
            callback.onDownloadFailed(-1)
            return
        }

        currentBean = bean
        val batch = DownloadBatch(this)

        pathPrefix += "${bean.id}_"

        // 检查并添加可下载的文件任务
        addImageTasks(bean)
        // 如果添加的文件任务数量为0，即文件都已存在或者没有需要下载的图片，则直接回调下载成功
        if (pendingCount <= 0) {
            callback.onDownloadSuccess(bean.id)
            return
        }

        batch.prepare()
        // 可设置同时运行的任务数量
        batch.setThreadCount(1)
        batch.addTasks(tasks)
        // 执行下载操作
        batch.execute()
    }
}
