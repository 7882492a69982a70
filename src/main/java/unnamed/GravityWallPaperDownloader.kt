/*
 * Downloads every image and optional mask of one GravityBean into the cache directory with
 * FileDownloader and reports the outcome through LoadCallback2. startDownload records the bean and
 * path prefix, queues only the files missing on disk, and counts them in pendingCount. If nothing
 * is queued it reports success immediately; otherwise it starts a parallel batch. The library then
 * calls completed or error on this listener, and each completed call lowers the count until
 * success is reported.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

class GravityWallPaperDownloader(private val callback: LoadCallback2) : FileDownloadListener() {
    private val tasks: ArrayList<BaseDownloadTask> = ArrayList()
    /**
     * Read by completed and error and assigned only in startDownload, so those callbacks depend on
     * startDownload having run first.
     */
    private var currentBean: GravityBean? = null

    /**
     * startDownload replaces this with the cache root plus the bean id and an underscore; for
     * example, bean id 7 gives the cache root followed by "7_".
     */
    private var pathPrefix = WallPaperModuleHelper.getCacheRootPath()
    private var pendingCount = 0

    /**
     * Files that already exist are skipped, so a repeat download of cached images queues nothing;
     * each task is tagged with the bean id.
     */
    private fun addTaskIfMissing(list: ArrayList<BaseDownloadTask>, path: String, url: String, id: Int) {
        val file = File(path)
        if (!file.exists()) {
            pendingCount++
            val task = FileDownloader.getImpl().create(url).setTag(id).setPath(path)
            list.add(task)
        }
    }

    private fun addImageTasks(bean: GravityBean) {
        bean.imageGroup?.forEach {
            // The file name is the per-bean prefix followed by the entry's index.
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

    override fun progress(task: BaseDownloadTask?, done: Int, total: Int) {

    }

    override fun paused(task: BaseDownloadTask?, done: Int, total: Int) {

    }

    override fun pending(task: BaseDownloadTask?, done: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }

    /**
     * Called once per finished task; success is reported only when the count drops to zero, which
     * is after the last queued file.
     */
    override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(currentBean!!.id)
        }
    }

    /**
     * A failure in any single task reports failure for the whole current bean.
     */
    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback.onFailure(currentBean!!.id)
    }

    fun startDownload(bean: GravityBean?) {
        if (bean == null) {
            // A null bean reports failure with id -1, and no download starts.
            callback.onFailure(-1)
            return
        }

        currentBean = bean
        val batch = FileDownloadQueueSet(this)

        pathPrefix = WallPaperModuleHelper.getCacheRootPath() + "${bean.id}_"
        tasks.clear()

        // 检查并添加可下载的文件任务
        addImageTasks(bean)
        // 如果添加的文件任务数量为0，即文件都已存在或者没有需要下载的图片，则直接回调下载成功
        if (pendingCount <= 0) {
            callback.onSuccess(bean.id)
            return
        }

        // Progress callbacks are switched off, and each failed task gets one automatic retry
        // before error is called.
        batch.disableCallbackProgressTimes()
        // 可设置同时运行的任务数量
        batch.setAutoRetryTimes(1)
        // The tasks are queued to run in parallel; nothing is transferred until start is called.
        batch.downloadTogether(tasks)
        // 执行下载操作
        batch.start()
    }
}
