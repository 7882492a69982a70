/*
 * Downloads a list of image files to local cache paths, then copies each one into the device's
 * shared image collection through MediaStore, and reports a single result to the caller when every
 * copy has finished. startDownload first finds the target files that do not exist yet. If there
 * are none, it goes straight to executeInsertImg. Otherwise it queues them in one
 * FileDownloadQueueSet, whose listener decrements the shared remaining counter and starts
 * executeInsertImg when the counter reaches zero. executeInsertImg sends one copy job per item to
 * the I/O pool, and an AtomicInteger counts the results so the outer callback fires once, on the
 * main thread. The companion object builds the item lists from theme data and keeps only paths
 * that resolve inside the external cache directory.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import unnamed.Callback3
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import unnamed.DownloadTask2
import unnamed.AppStateManager as MainConfig
import unnamed.StringDecoder

class ThemeDownloadHelper (
    var items: ArrayList<DownloadTask2>, var callback: Callback3<Int>
) {
    /**
     * Number of batch downloads still outstanding. startDownload sets it before the batch starts,
     * and completed() decrements it. error() does not touch it, so a task that fails keeps the
     * count above zero and the listener never starts the copy step.
     */
    var remaining = 0

    /**
     * Inserts a new image row whose first value is targetFileName and returns its Uri. It returns
     * null when no application context is cached or when the insert itself returns null.
     */
    private fun insertMediaUri(targetFileName: String): Uri? {
        val context = MainApplication.cachedInstance?.applicationContext
        var mediaUri: Uri? = null
        val contentValues = ContentValues()
        contentValues.put(StringDecoder.decode(""), targetFileName)
        // From Q onward the second value stored is Environment.DIRECTORY_PICTURES itself. Below Q
        // it is an absolute path built from external storage, that directory and the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                StringDecoder.decode(""), Environment.DIRECTORY_PICTURES
            )
        } else {
            val targetFilePath = Environment.getExternalStorageDirectory().toString() +
                    File.separator + Environment.DIRECTORY_PICTURES +
                    File.separator + targetFileName
            contentValues.put(
                StringDecoder.decode(""), targetFilePath
            )
        }
        if (context?.contentResolver != null) {
            mediaUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
        }
        return mediaUri
    }

    /**
     * Runs on an I/O pool thread. It reports 500 through callback for a null context or stream, an
     * empty name, a failed insert, or any exception during the copy, and it reports 200 after both
     * streams are closed.
     */
    private fun copyStreamToMedia(
        context: Context?, inputStream: InputStream?,
        targetFileName: String, callback: Callback3<Int>, helper: ThemeDownloadHelper
    ) {
        val errorCode = 500
        if (null == context || null == inputStream || TextUtils.isEmpty(targetFileName)) {
            callback.call(errorCode)
            return
        }
        val mediaUri = helper.insertMediaUri(targetFileName) ?: run {
            callback.call(errorCode)
            return
        }
        try {
            val outputStream = context.contentResolver.openOutputStream(mediaUri)
            var length = 0
            val buffer = ByteArray(1024)
            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // final 300-byte chunk writes 300 bytes, not 1024.
            while (length != -1) {
                length = inputStream.read(buffer)
                if (length != -1) {
                    outputStream!!.write(buffer, 0, length)
                    outputStream.flush()
                }
            }
            inputStream.close()
            outputStream!!.close()
            callback.call(200)
        } catch (e: Exception) {
            callback.call(errorCode)
        }
    }

    /**
     * The context is read on the calling thread, and the copy is queued on the shared I/O pool so
     * the caller returns at once. helper passes this instance on to copyStreamToMedia.
     */
    private fun copyStreamAsync(
        inputStream: InputStream?, targetFileName: String, callback: Callback3<Int>
    ) {
        val context = MainApplication.cachedInstance?.applicationContext
        val helper = this
        ThreadUtils.getIoPool().submit(Runnable {
            copyStreamToMedia(context, inputStream, targetFileName, callback, helper)
        })
    }

    /**
     * Only error and completed act. error hides the progress bar. completed logs the task URL and,
     * once remaining drops to zero, starts the media copy for every item.
     */
    private fun createDownloadListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun started(task: BaseDownloadTask?) {}
            override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, sofarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask?, sofarBytes: Int, totalBytes: Int) {}
            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                MainConfig.dismissProgressBar()
            }

            override fun pending(task: BaseDownloadTask?, sofarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask?, sofarBytes: Int, totalBytes: Int) {}
            override fun warn(task: BaseDownloadTask?) {}
            override fun completed(task: BaseDownloadTask?) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + task?.url)
                remaining--
                if (remaining == 0) {
                    Tag.logWithDefaultTag(StringDecoder.decode(""))
                    executeInsertImg()
                }
            }

        }
    }

    /**
     * Creates a download task only for items whose target file is missing, saving straight to that
     * same path, so a repeat call fetches only what is not cached yet. Empty input gives an empty
     * list.
     */
    private fun collectMissingTasks(items: ArrayList<DownloadTask2>): ArrayList<BaseDownloadTask> {
        val list = ArrayList<BaseDownloadTask>()
        for (item in items) {
            val file = File(item.targetFilePath)
            if (!file.exists()) {
                list.add(
                    FileDownloader.getImpl().create(item.downloadUrl)
                        .setPath(item.targetFilePath)
                )
            }
        }
        return list
    }

    /**
     * Copies every item, both newly downloaded and already cached. The result code passed to call
     * is ignored, so the outer callback receives 200 once all items.size results have arrived,
     * even if some copies reported 500. With no items nothing is submitted and the callback never
     * runs.
     */
    private fun executeInsertImg() {
        val done = AtomicInteger()
        val interCallBack = object : Callback3<Int> {
            override fun call(o: Int) {
                val count = done.incrementAndGet() // called from several I/O pool threads at once
                Tag.logWithDefaultTag(StringDecoder.decode("") + count + StringDecoder.decode("") + items.size)
                // With 3 items, the third result makes count 3, so the progress bar is dismissed
                // and the caller is notified exactly then.
                if (count >= items.size) {
                    runOnMainThread {
                        MainConfig.dismissProgressBar()
                        this@ThemeDownloadHelper.callback.call(200)
                    }
                }
            }
        }
        // copy each downloaded file into the media store
        for (it in items) {
            // The stream is opened on the calling thread before the job is queued, and
            // copyStreamToMedia closes it after a successful copy.
            val inputStream = FileInputStream(it.targetFilePath)
            copyStreamAsync(inputStream, it.fileName, interCallBack)
        }
    }

    /**
     * Entry point. Whether it calls executeInsertImg directly or leaves it to the listener depends
     * on how many target files are missing.
     */
    fun startDownload() {
        val taskList = collectMissingTasks(items)
        Tag.logWithDefaultTag(StringDecoder.decode("") + taskList.size)
        // The size can't be negative, so this branch means every target file is already on disk.
        if (taskList.size <= 0) {
            executeInsertImg()
        } else { //start batch download
            MainConfig.showProgressBar(StringDecoder.decode(""))
            remaining = taskList.size // so that the listener's onCompleted knows when all have finished
            val batch = FileDownloadQueueSet(createDownloadListener())
            // Progress callbacks are turned off because the listener ignores them. Each failed
            // task is retried once before error() is called, and downloadTogether lets the tasks
            // run in parallel.
            batch.disableCallbackProgressTimes()
            batch.setAutoRetryTimes(1)
            batch.downloadTogether(taskList)
            batch.start()
        }
    }

    companion object {
        /**
         * Builds one task per app entry. Each file goes under the external cache directory in a
         * folder that includes the theme id and is named after the label. A null URL becomes an
         * empty string, and the media name combines the theme id and the label.
         */
        fun buildAppTasks(
            mContext: Context, list: ArrayList<AppInfoBean>, it: ThemeBean
        ): ArrayList<DownloadTask2> {
            val appTaskList = ArrayList<DownloadTask2>()
            for (item in list) {
                val downloadUrl = item.url.orEmpty()
                val separatorStr = File.separator
                val targetFilePath =
                    "${mContext.externalCacheDir?.absolutePath}${separatorStr}${StringDecoder.decode("")}${separatorStr}${StringDecoder.decode("")}${it.id}${separatorStr}${item.label}${StringDecoder.decode("")}"
                // Drops entries whose label would resolve outside the cache directory, for example
                // a label containing "../".
                if (!isInsideDir(mContext.externalCacheDir?.absolutePath, targetFilePath)) {
                    continue
                }
                appTaskList.add(
                    DownloadTask2(
                        downloadUrl, targetFilePath,
                        "${it.id}_${item.label}${StringDecoder.decode("")}"
                    )
                )
            }
            return appTaskList
        }

        /**
         * Adds widget covers first, named by widget name, then wallpapers, named by wpId and
         * downloaded from wpUrl. A null widgets or wps list contributes nothing, and each path
         * must pass isInsideDir.
         */
        fun buildThemeTasks(mContext: Context, it: ThemeBean): ArrayList<DownloadTask2> {
            val imgTaskList = ArrayList<DownloadTask2>()
            val widgets = it.widgets
            if (widgets != null) {
                for (item in widgets) {
                    val downloadUrl = item.coverUrl.orEmpty()
                    val separatorStr = File.separator
                    val targetFilePath =
                        "${mContext.externalCacheDir?.absolutePath}${separatorStr}${StringDecoder.decode("")}${separatorStr}${StringDecoder.decode("")}${it.id}${separatorStr}${item.name}${StringDecoder.decode("")}"
                    if (!isInsideDir(mContext.externalCacheDir?.absolutePath, targetFilePath)) {
                        continue
                    }
                    imgTaskList.add(
                        DownloadTask2(
                            downloadUrl, targetFilePath,
                            "${it.id}_${item.name}${StringDecoder.decode("")}"
                        )
                    )
                }
            }
            val wps = it.wps
            if (wps != null) {
                for (item in wps) {
                    val separatorStr = File.separator
                    val targetFilePath =
                        "${mContext.externalCacheDir?.absolutePath}${separatorStr}${StringDecoder.decode("")}${separatorStr}${StringDecoder.decode("")}${it.id}${separatorStr}${
                            item.wpId
                        }${StringDecoder.decode("")}"
                    if (!isInsideDir(mContext.externalCacheDir?.absolutePath, targetFilePath)) {
                        continue
                    }
                    imgTaskList.add(
                        DownloadTask2(
                            item.wpUrl, targetFilePath,
                            "${it.id}_${item.wpId}${StringDecoder.decode("")}"
                        )
                    )
                }
            }
            return imgTaskList
        }

        /**
         * canonicalFile resolves ".." segments and symlinks before the comparison. Adding the
         * separator means a sibling such as "cache2" does not match base "cache", and the base
         * directory itself does not match either.
         */
        private fun isInsideDir(baseDir: String?, targetFilePath: String): Boolean {
            val base = File(baseDir.toString()).canonicalFile
            val target = File(targetFilePath).canonicalFile
            return target.path.startsWith(base.path + File.separator)
        }
    }
}
